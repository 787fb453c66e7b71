/*
 * Builds the paged emoji picker and turns "[exp_NNNN]" tags in text into inline images.
 * createPages resolves each exp_ drawable by name and fills the static emojiIds, rows, columns and
 * spacing. It then makes one GridView per 21-icon page through createGrid, which reads that static
 * spacing, so createPages must run first. The apply methods find tags with the pattern, map each
 * one to a resource id by reflecting on AppResources.DrawableIds, and lay an ImageSpan over it.
 * The toEmojiSpannable wrappers swallow any exception.
 */
package com.rendadex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rendadex.adapter.ExpressionAdapter;
import com.rendadex.wx.AppResources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emoji
{

    /**
     * emojiIds is sized from this count when the class loads, so changing it later does not resize
     * that array.
     */
    public static int            emojiCount = 42;
    /**
     * Matches a bracketed tag with exactly four digits, for example "[exp_0012]".
     */
    public static String         emojiPattern = "\\[exp_\\d{4}\\]";
    public static int[]          emojiIds   = new int[Emoji.emojiCount];

    public static int            rows       = 0;
    public static int            columns    = 0;
    private static int           spacing;
    private static int           itemWidth  = 0;

    public static ArrayList<GridView> createPages(Activity activity)
    {
        ArrayList<GridView> pages = new ArrayList<GridView>();
        Drawable[] emojis = new Drawable[emojiCount];

        int emojiId = 0;
        for (int i = 0; i < emojiCount; i++)
        {
            // Names are zero-padded to four digits: i = 5 gives "exp_0005" and i = 12 gives
            // "exp_0012".
            if (i < 10)
                emojiId = activity.getResources().getIdentifier("exp_000" + i, "drawable",
                    activity.getPackageName());
            else if (i >= 10 && i < 100)
                emojiId = activity.getResources().getIdentifier("exp_00" + i, "drawable",
                    activity.getPackageName());
            else
                emojiId = 0;

            // emojiIds is filled in the same order as the drawables shown in the picker.
            emojiIds[i] = emojiId;
            emojis[i] = activity.getResources().getDrawable(emojiId);
        }

        columns = 7;
        rows = 3;
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity
            .getResources().getDisplayMetrics());
        // Cell width is one seventh of the screen minus six spacings; for example, 1080 px with 6
        // px spacing gives 154 − 36 = 118 px.
        itemWidth = (ViewUtils.getScreenWidth(activity) / 7) - (spacing * 6);

        // This is ceiling division into pages of 21 icons: 42 icons give 2 pages with no
        // remainder, and 43 would give 3.
        int pagesLeft = emojiCount % ((columns) * (rows));
        int pagesNum = emojiCount / ((columns) * (rows));
        if (pagesLeft != 0)
            pagesNum += 1;

        for (int i = 0; i < pagesNum; i++)
            pages.add(createGrid(pagesNum, i, columns, rows, activity, emojis, itemWidth));
        return pages;
    }

    private static GridView createGrid(int pagesNum, int pageIndex, int cols, int heightRows,
        Activity activity, Drawable[] emojis, int itemWidth)
    {
        GridView grid = new GridView(activity);
        // The grid is as tall as itemWidth times the row count, which is three rows here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, itemWidth * heightRows);
        layoutParams.gravity = Gravity.CENTER;
        grid.setLayoutParams(layoutParams);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setNumColumns(cols);
        ExpressionAdapter adapter = new ExpressionAdapter(pagesNum, pageIndex, cols, heightRows,
            emojis, activity);
        grid.setAdapter(adapter);
        return grid;
    }

    public static void applyEmoji(Context context, SpannableString spannableString,
        Pattern patten) throws SecurityException, NoSuchFieldException, NumberFormatException,
        IllegalArgumentException, IllegalAccessException
    {
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context
            .getResources().getDisplayMetrics());
        // Inline icons use nine spacings instead of six, so they are smaller than picker cells;
        // for example, 1080 px with 6 px spacing gives 154 − 54 = 100 px.
        int itemWidth = (ViewUtils.getScreenWidth(context) / 7) - (spacing * 9);

        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find())
        {
            String key = matcher.group();
            /* 去掉方括号后按表情名反射查找 drawable 资源 id */
            Field field = AppResources.DrawableIds.class.getDeclaredField(key.substring(1,
                key.length() - 1));
            // The static field's value is read through its string form. An id of 0 leaves the tag
            // as plain text.
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != 0)
            {
                Drawable imageDrawable = context.getResources().getDrawable(resId);
                imageDrawable.setBounds(0, 0, itemWidth, itemWidth);
                ImageSpan span = new ImageSpan(imageDrawable, ImageSpan.ALIGN_BOTTOM);
                // The span covers exactly the matched tag, so the underlying string still contains
                // the tag text.
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Same as applyEmoji, except that scale is the spacing in dp, so a larger scale gives a
     * smaller icon. At 1080 px and density 3, scale 2 gives 100 px and scale 4 gives 154 − 108 =
     * 46 px.
     */
    public static void applyEmojiScaled(Context context, SpannableString spannableString,
        Pattern patten, int scale) throws SecurityException, NoSuchFieldException,
        NumberFormatException, IllegalArgumentException, IllegalAccessException
    {
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, context
            .getResources().getDisplayMetrics());
        int itemWidth = (ViewUtils.getScreenWidth(context) / 7) - (spacing * 9);

        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find())
        {
            String key = matcher.group();
            Field field = AppResources.DrawableIds.class.getDeclaredField(key.substring(1,
                key.length() - 1));
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != 0)
            {
                Drawable imageDrawable = context.getResources().getDrawable(resId);
                imageDrawable.setBounds(0, 0, itemWidth, itemWidth);
                ImageSpan span = new ImageSpan(imageDrawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Any exception stops the loop early: tags already replaced keep their images, and later tags
     * stay as plain text.
     */
    public static SpannableString toEmojiSpannable(Context context, String text)
    {
        final SpannableString spannableString = new SpannableString(text);
        // The pattern is compiled case-insensitively on every call.
        Pattern patten = Pattern.compile(Emoji.emojiPattern, Pattern.CASE_INSENSITIVE);
        try
        {
            Emoji.applyEmoji(context, spannableString, patten);
        }
        catch (Exception e)
        {}

        return spannableString;
    }

    /**
     * Scaled counterpart of toEmojiSpannable, with the same swallow-and-return handling.
     */
    public static SpannableString toEmojiSpannableScaled(Context context, String text, int scale)
    {
        final SpannableString spannableString = new SpannableString(text);
        Pattern patten = Pattern.compile(Emoji.emojiPattern, Pattern.CASE_INSENSITIVE);
        try
        {
            Emoji.applyEmojiScaled(context, spannableString, patten, scale);
        }
        catch (Exception e)
        {}

        return spannableString;
    }
}

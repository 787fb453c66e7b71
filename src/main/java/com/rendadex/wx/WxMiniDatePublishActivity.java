/*
 * Lets a user write and publish a short date invitation with a title, place, content, sex, age
 * range and date-time. Text fields enforce length limits through shared overflow state and show a
 * live counter only while focused. Age and sex come from bottom popups, and the time comes from a
 * wheel dialog. Pressing complete validates the fields, maps the sex label to a code and starts a
 * login check. saveTryst retries that check and, once logged in, posts the form as JSON.
 * parseTryst turns a server reply back into a TrystInfo.
 */
package com.rendadex.wx;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.model.TrystInfo;
import com.rendadex.dialog.LoadingDialog;
import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;
import com.rendadex.wheelview.NumericWheelAdapter;
import com.rendadex.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with WXApplication in onCreate so finishAllActivities can close it, and sends
 * to BootActivity whenever the connection listener is gone or login keeps failing.
 */
public class WxMiniDatePublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton = null;

    /**
     * 完成按钮
     */
    private Button completeButton = null;

    /**
     * 标题编辑框
     */
    private EditText titleEdit = null;

    /**
     * 内容编辑框
     */
    private EditText contentEdit = null;

    /**
     * 文字：性别
     */
    TextView sexText = null;

    /**
     * 文字：年龄段
     */
    TextView ageText = null;

    /**
     * 文字：约会时间
     */
    TextView timeText = null;

    /**
     * Set in onCreate before any listener is attached, so every later handler can use it.
     */
    WXApplication app = null;

    /**
     * Replaced with a new window on every showPopupList call; only the most recent one is held
     * here.
     */
    PopupWindow popupWindow = null;

    private LinearLayout popupView = null;

    private ListView popupListView = null;

    private String[] sexOptions = null;

    private String[] ageOptions = null;

    private String[] mountOptions = null;

    /**
     * Popup selections; selectedAgeIndex is package-visible and indexes pairs of entries in the
     * ageBounds table in saveTryst.
     */
    private int selectedSexIndex = 0;

    int selectedAgeIndex = 0;

    private int selectedMountIndex = 0;

    /**
     * Snapshot of the form, copied from the widgets when complete is pressed and read later by
     * saveTryst; sex holds a code rather than the label once validation passes.
     */
    private String title = "";
    private String content = "";
    private String place = "";
    private String age = "";
    private String sex = "";
    private String time = "";

    private TextView placeText = null;

    private LinearLayout rootContainer = null;

    /**
     * Shared by all three LimitTextWatcher instances: each edit writes them in beforeTextChanged
     * and reads them in afterTextChanged of the same change.
     */
    private int overflowCount = 0;
    private int overflowStart = 0;
    private boolean overflowing = false;
    private int remainingChars = 0;

    private TextView titleSizeText = null;
    private TextView contentSizeText = null;
    private TextView placeSizeText = null;

    /**
     * Counts login checks that failed in a row; reset to 0 only when saveTryst finds the user
     * logged in.
     */
    private int retryCount = 0;

    LoadingDialog progressDialog = null;

    /**
     * Reused for every publish request; auth headers and the socket timeout are set on it just
     * before each post.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    private String responseText = null;

    /**
     * Receives the 1040 message before the login check and the 1050 message from onDestroy.
     */
    Handler handler = new PublishMessageHandler(this);

    /**
     * Caps a field's length by cutting the inserted text that would push it over, and updates the
     * matching counter label; fieldId 1 is title, 2 is place and 3 is content.
     */
    class LimitTextWatcher implements TextWatcher {
        int fieldId;
        int maxLength;

        /**
         * Limits are 25 for title and place and 100 for content; any other id leaves maxLength at
         * 0.
         */
        public LimitTextWatcher(int fieldId) {
            this.fieldId = fieldId;
            switch (fieldId) {
                case 1:
                    maxLength = 25;
                    break;
                case 2:
                    maxLength = 25;
                    break;
                case 3:
                    maxLength = 100;
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // When the insert would pass the limit, the overflowCount characters inserted at
            // overflowStart are cut.
            if (overflowing)
                editable.delete(overflowStart, overflowStart + overflowCount);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Length after the edit is current length minus replaced chars plus inserted chars.
            // Example: a 24-char title with 3 pasted at the end gives 24 - 0 + 3 = 27 > 25, so
            // overflowStart 24 and overflowCount 3 are recorded.
            if (charSequence.length() - count + after > maxLength) {
                overflowCount = after;
                overflowStart = start;
                overflowing = true;
            } else {
                // The delete in afterTextChanged re-enters this watcher: for the example, 27 - 3 +
                // 0 = 24 fits, so overflowing clears and no second delete runs.
                overflowCount = 0;
                overflowing = false;

            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            remainingChars = maxLength - count - start;
            // Writes into the same label that CounterFocusListener shows for this fieldId.
            switch (fieldId) {
                case 1:
                    titleSizeText.setText(String.valueOf(remainingChars));
                    break;
                case 2:
                    placeSizeText.setText(String.valueOf(remainingChars));
                    break;
                case 3:
                    contentSizeText.setText(String.valueOf(remainingChars));
                    break;
            }
        }
    }

    /**
     * Shows a field's remaining-chars label only while that field has focus, using the same ids as
     * LimitTextWatcher.
     */
    class CounterFocusListener implements View.OnFocusChangeListener {
        int fieldId;

        public CounterFocusListener(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void onFocusChange(View view, boolean isFocusOn) {
            switch (fieldId) {
                case 1:

                    if (isFocusOn) {
                        titleSizeText.setVisibility(View.VISIBLE);
                    } else {
                        titleSizeText.setVisibility(View.GONE);
                    }
                    break;
                case 2:

                    if (isFocusOn) {
                        placeSizeText.setVisibility(View.VISIBLE);
                    } else {
                        placeSizeText.setVisibility(View.GONE);
                    }
                    break;
                case 3:

                    if (isFocusOn) {
                        contentSizeText.setVisibility(View.VISIBLE);
                    } else {
                        contentSizeText.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.r_wx_minidate_publish_main);

        // Must run before initViews and initListeners, which rely on app through the activity's
        // handlers.
        app = (WXApplication) this.getApplication();
        app.addActivity(this);

        initViews();
        initListeners();

        // The option arrays are read only when a picker is clicked, so loading them after the
        // listeners are attached is fine.
        sexOptions = this.getResources().getStringArray(R.array.sex);
        mountOptions = this.getResources().getStringArray(R.array.mount);
        ageOptions = this.getResources().getStringArray(R.array.age);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing connection listener tears the session down: heartbeat stops, the disconnect
        // task runs on the pool, notifications are cleared, every registered activity closes and
        // BootActivity starts.
        if (app.getConnectionListener() == null) {
            WXApplication.getInstance().stopHeartbeat();
            if (XmppManager.getInstance().getDisconnectTask() != null) {
                ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
            }
            NotificationManager nm = app.getNotificationManager();
            if (nm != null) {
                nm.cancelAll();
            }
            app.finishAllActivities();
            Intent startupIntent = new Intent(this, BootActivity.class);
            startActivity(startupIntent);
            finish();
        }

        // Paired with MobclickAgent.onPause so the analytics library can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {

        // Created once here and reused for the whole lifetime of the activity.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在处理");

        /*主布局控件*/
        rootContainer = (LinearLayout) findViewById(R.id.wx_minidate_publish_container);

        /*顶部按钮*/
        backButton = (Button) findViewById(R.id.minidate_publish_button_header_back);
        completeButton = (Button) findViewById(R.id.minidate_publish_button_header_complete);

        /*输入框控件*/
        titleEdit = (EditText) findViewById(R.id.minidate_publish_edittext_title);
        contentEdit = (EditText) findViewById(R.id.minidate_publish_edittext_content_content);

        /*选择控件*/
        ageText = (TextView) findViewById(R.id.minidate_publish_edittext_age_content);
        timeText = (TextView) findViewById(R.id.minidate_publish_edittext_time_content);
        sexText = (TextView) findViewById(R.id.minidate_publish_edittext_sex_content);
        placeText = (TextView) findViewById(R.id.minidate_publish_edittext_place_content);
        /*输入限制控件*/
        contentSizeText = (TextView) findViewById(R.id.minidate_publish_edittext_content_content_size);
        titleSizeText = (TextView) findViewById(R.id.minidate_publish_edittext_title_size);
        placeSizeText = (TextView) findViewById(R.id.minidate_publish_edittext_place_content_size);
    }

    private void initListeners() {

        // Only these five views get clicks; the place field is edited directly and gets a counter
        // and a limit instead.
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        ageText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        sexText.setOnClickListener(this);

        // The ids passed here pick which limit and counter label each field uses.
        titleEdit.setOnFocusChangeListener(new CounterFocusListener(1));
        placeText.setOnFocusChangeListener(new CounterFocusListener(2));
        contentEdit.setOnFocusChangeListener(new CounterFocusListener(3));

        titleEdit.addTextChangedListener(new LimitTextWatcher(1));
        placeText.addTextChangedListener(new LimitTextWatcher(2));
        contentEdit.addTextChangedListener(new LimitTextWatcher(3));
    }

    /**
     * Bounds of the year wheel; the current year is selected at index year - minYear, e.g. 2024 -
     * 1990 = 34.
     */
    static int minYear = 1990;
    private static int maxYear = 2100;
    Dialog dateTimeDialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.minidate_publish_button_header_back:

                this.finish();
                break;
            case R.id.minidate_publish_button_header_complete:

                title = titleEdit.getText().toString();
                content = contentEdit.getText().toString();
                age = ageText.getText().toString();
                sex = sexText.getText().toString();
                time = timeText.getText().toString();

                // Checks run in order title, content, age, sex, time, and only the first empty one
                // gets a toast; place is not checked.
                if (title.equals("")) {
                    showToast("请输入标题", this);
                } else if (content.equals("")) {
                    showToast("请输入内容", this);
                } else if (age.equals("")) {
                    showToast("请输入年龄", this);
                } else if (sex.equals("")) {
                    showToast("请输入性别", this);
                } else if (time.equals("")) {
                    showToast("请输入时间", this);
                } else {
                    // Maps the sex label to the code sent to the server ("不限" 0, "男" 1, "女" 2);
                    // any other label is sent unchanged. parseTryst does the reverse mapping.
                    if (sex.equals("不限")) {
                        sex = "0";
                    } else if (sex.equals("女")) {
                        sex = "2";
                    } else if (sex.equals("男")) {
                        sex = "1";
                    }

                    // Nothing is posted here; publishing continues from the login check callback.
                    handler.obtainMessage(1040).sendToTarget();
                    app.checkLoginAsync(new PublishRefreshTask(this));

                }
                break;
            case R.id.minidate_publish_edittext_time_content:

                showDateTimePicker();

                break;
            case R.id.minidate_publish_edittext_age_content:

                // Popup type codes: 1 age, 2 mount, 3 sex; the type also controls popup height and
                // is passed to the item click listener.
                showPopupList(ageOptions, 1);

                break;
            case R.id.minidate_publish_edittext_sex_content:

                showPopupList(sexOptions, 3);

                break;
            case R.id.minidate_publish_edittext_mount_content:

                showPopupList(mountOptions, 2);

                break;
            default:
                break;
        }
    }

    private void showDateTimePicker() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month + 1 is used for the list lookups while the raw
        // value is the index into the 1..12 wheel (January is index 0, showing 1).
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Months with 31 days and with 30 days; any month in neither list is February.
        String[] datas = {"1", "3", "5", "7", "8", "10", "12"};
        String[] sDatas = {"4", "6", "9", "11"};
        final List<String> list = Arrays.asList(datas);
        final List<String> sList = Arrays.asList(sDatas);

        dateTimeDialog = new Dialog(this);
        dateTimeDialog.setTitle("请选择日期与时间");
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.time_layout, null);
        final WheelView year_w = (WheelView) view.findViewById(R.id.year);
        year_w.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        year_w.setCyclic(true);
        year_w.setLabel("年");
        year_w.setCurrentItem(year - minYear);

        final WheelView month_w = (WheelView) view.findViewById(R.id.month);
        month_w.setAdapter(new NumericWheelAdapter(1, 12));
        month_w.setCyclic(true);
        month_w.setLabel("月");
        month_w.setCurrentItem(month);

        final WheelView day_w = (WheelView) view.findViewById(R.id.day);
        day_w.setCyclic(true);
        if (list.contains(String.valueOf(month + 1)))
            day_w.setAdapter(new NumericWheelAdapter(1, 31));
        else if (sList.contains(String.valueOf(month + 1)))
            day_w.setAdapter(new NumericWheelAdapter(1, 30));
        else {

            // Gregorian leap rule: 2024 gets 29 days, 2100 (divisible by 100 but not 400) gets 28,
            // 2000 gets 29.
            if ((year % 4 == 0 && year % 100 != 0)
                    || year % 400 == 0)

                day_w.setAdapter(new NumericWheelAdapter(1, 29));
            else

                day_w.setAdapter(new NumericWheelAdapter(1, 28));
        }
        day_w.setLabel("日");
        // The day wheel starts at 1, so day 15 is item 14.
        day_w.setCurrentItem(day - 1);

        WheelView h = (WheelView) view.findViewById(R.id.hour);
        h.setAdapter(new NumericWheelAdapter(0, 23));
        h.setCyclic(true);
        h.setCurrentItem(hour);

        WheelView mins = (WheelView) view.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setCyclic(true);
        mins.setCurrentItem(minute);

        // Both listeners get the same month lists and the wheels they need, so a year or month
        // change can reach the day wheel.
        YearChangeListener dayAdapterListener = new YearChangeListener(this, list, month_w, day_w, sList);
        MonthChangeListener monthAdapterListener = new MonthChangeListener(this, list, day_w, sList, year_w);
        year_w.addChangingListener(dayAdapterListener);
        month_w.addChangingListener(monthAdapterListener);

        // 16dp 转换为像素
        final int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F,
                this.getResources().getDisplayMetrics());
        // Wheel text size is a pixel value, so 16dp is converted once and applied to all five
        // wheels.
        day_w.textSize = textSize;
        h.textSize = textSize;
        mins.textSize = textSize;
        month_w.textSize = textSize;
        year_w.textSize = textSize;
        Button bt = (Button) view.findViewById(R.id.btn_datetime_sure);

        Button cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

        // The confirm listener gets all five wheels and this activity, so it can read the chosen
        // values.
        bt.setOnClickListener(new DateSelectConfirmListener(this, year_w, month_w, day_w, h, mins));
        cancel.setOnClickListener(new DatePickerCancelListener(this));

        dateTimeDialog.setContentView(view);
        dateTimeDialog.show();
    }

    public void showPopupList(String[] ary, int type) {
        // Flag 2 is HIDE_NOT_ALWAYS. getCurrentFocus can be null when nothing has focus, and the
        // catch keeps that from stopping the popup.
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        try {
            im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wx_mini_popwindow, null);
        popupListView = (ListView) popupView.findViewById(R.id.lv_dialog);
        popupListView.setAdapter(new ArrayAdapter(this, R.layout.wx_mini_popwindow_text, R.id.tv_text, ary));
        // Sex (type 3) has few options and wraps its height (-2, WRAP_CONTENT); other lists are
        // fixed at 200dp. Width is -1, MATCH_PARENT.
        if (type == 3) {
            popupWindow = new PopupWindow(popupView, -1, -2);
        } else {
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F,
                    this.getResources().getDisplayMetrics());
            popupWindow = new PopupWindow(popupView, -1, dp);
        }
        // Color 0 gives a fully transparent background behind the list.
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the list opens from the bottom of the root
        // layout.
        popupWindow.showAtLocation(rootContainer, 81, 0, 0);
        popupWindow.update();
        popupWindow.getContentView().setOnTouchListener(new PickerTouchListener(this));
        // 设置点击弹窗内部选项的选中状态
        popupListView.setOnItemClickListener(new PickerItemClickListener(this, type, ary));
    }

    /**
     * Called again on each failed login check through MiniDatePublishCallback. Trace: checks fail
     * with retryCount 0 then 1, each reloading preferences and checking again; a third failure
     * finds 2 and opens BootActivity.
     */
    final void saveTryst() {
        if (!app.isLoggedIn()) {
            // retryCount is reset to 0 below only once login is confirmed, so it counts the
            // consecutive failed checks.
            if (retryCount == 2) {
                startActivityWithExtras(BootActivity.class, null);
                return;
            }
            app.loadPreferences();
            retryCount++;
            app.checkLoginAsync(new MiniDatePublishCallback(this));
            return;
        }
        retryCount = 0;
        String url = app.getServerUrl() + "/tinyTrystAction.do?reqCode=saveTinyTryst";

        JSONObject jsonobj = new JSONObject();
        StringEntity entity = null;
        try {
            // When offline only a toast is shown and nothing is sent.
            if (!app.isNetworkAvailable()) {
                showToast("网络出错，请检查网络连接！", this);
            } else {
                jsonobj.put("id", app.getUserId());
                jsonobj.put("title", title);
                jsonobj.put("content", content);
                jsonobj.put("dateTime", time);
                jsonobj.put("sex", sex);
                // Lower and upper bound of each age choice, where 0 marks an open end.
                int[] ageBounds = {0, 0, 0, 16, 16, 18, 18, 20, 20, 22, 22, 24, 24, 26, 26, 0};
                jsonobj.put("ageLeast", ageBounds[selectedAgeIndex * 2]);
                jsonobj.put("ageMost", ageBounds[selectedAgeIndex * 2 + 1]);
                // Place is read straight from its field at send time; the other values come from
                // the snapshot taken on complete.
                jsonobj.put("place", placeText.getText().toString());
                // The body is the JSON text encoded with the named charset; an unsupported name
                // lands in the catch below.
                entity = new StringEntity(jsonobj.toString(), "UTF8");
                WXApplication.getInstance().addAuthHeaders(httpClient);
                // Ten-second socket timeout, set on the shared client before every post.
                httpClient.getHttpClient().getParams().setParameter("http.socket.timeout", new Integer(10000));
                httpClient.post(this, url, entity, "application/json", new PublishResponseHandler3(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a "tryst" object holding "trystInfo" and "userInfo". Missing scalar fields fall back
     * to the optString and optInt defaults: empty string or 0.
     */
    TrystInfo parseTryst(JSONObject jResult) throws JSONException {
        JSONObject jsonObj = jResult.optJSONObject("tryst");
        TrystInfo ti = new TrystInfo();

        // Rebuilding from toString accepts the value either as a nested object or as a string
        // holding JSON.
        JSONObject trystInfo = new JSONObject(jsonObj.opt("trystInfo").toString());
        String tiTitle = trystInfo.optString("title");
        String tiContent = trystInfo.optString("content");
        String tiDateTime = trystInfo.optString("dateTime");
        int tiApplyCount = trystInfo.optInt("applyCount");
        int tiAgeLeast = trystInfo.optInt("ageLeast");
        String tiSaveTime = trystInfo.optString("saveTime");
        int tiAgeMost = trystInfo.optInt("ageMost");
        String tiPlace = trystInfo.optString("place");
        String tiSex = trystInfo.optString("sex");
        int tinyTrystId = trystInfo.optInt("tinyTrystId");

        ti.setAgeLeast(tiAgeLeast);
        ti.setAgeMost(tiAgeMost);
        ti.setApplyCount(tiApplyCount);
        ti.setContent(tiContent);
        ti.setTitle(tiTitle);
        ti.setPlace(tiPlace);
        ti.setDateTime(tiDateTime);
        ti.setSaveTime(tiSaveTime);
        ti.setTinyTrystId(tinyTrystId);

        // Any sex code other than "0" or "1", including empty, is shown as "女".
        if (tiSex.equals("0")) {
            ti.setSex("不限");
        } else if (tiSex.equals("1")) {
            ti.setSex("男");
        } else {
            ti.setSex("女");
        }

        JSONObject userInfo = new JSONObject(jsonObj.opt("userInfo").toString());

        int createrId = userInfo.optInt("userId");
        String tiHeadImage = userInfo.optString("headPic");
        String creatorName = userInfo.optString("nickName");
        String creatorSex = userInfo.optString("sex");
        int creatorAge = userInfo.optInt("age");

        ti.setCreatorAge(creatorAge);
        ti.setCreatorName(creatorName);
        ti.setCreatorId(createrId);
        ti.setHeadPic(tiHeadImage);

        // Only "1" maps to "男"; every other creator sex value becomes "女".
        if (creatorSex.equals("1")) {
            ti.setCreatorSex("男");
        } else {
            ti.setCreatorSex("女");
        }
        return ti;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, so the handler gets it once the activity is already torn
        // down.
        handler.obtainMessage(1050).sendToTarget();
    }

}

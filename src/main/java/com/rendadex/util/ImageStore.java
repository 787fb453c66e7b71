/*
 * Reads image paths from the external MediaStore and groups them by the name of their parent
 * folder. getAlbums walks every row, skips paths whose file is gone, and creates one Album per new
 * folder name. countImages and getImagesInFolder each rerun the same full query and filter by
 * folder name. Because grouping uses only the folder name, folders in different locations that
 * share a name merge into one album, and each new album costs another full scan.
 */
package com.rendadex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;

import com.rendadex.model.Album;
import com.rendadex.model.AlbumPhoto;

import java.io.File;
import java.util.ArrayList;

public class ImageStore
{

    public static ArrayList<Album> getAlbums(Context context)
    {
        ArrayList<Album> albumList = new ArrayList<Album>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        boolean albumSort;
        cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media.DATA},
            null, null, Images.Media.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();
        int count = cursor.getCount();
        // The cursor advances on every pass, including the skip branch, so row i stays in step
        // with i.
        for (int i = 0; i < count; i++)
        {
            albumSort = false;
            String path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
            String parentFolderName = PathUtils.getParentFolderName(path);
            File file = new File(path);
            if (!file.exists())
            {
                cursor.moveToNext();
                continue;
            }
            // This is a linear search over the albums found so far; a match means the path belongs
            // to an existing album.
            for (Album c : albumList)
            {
                if (c.getFolderName().equals(parentFolderName))
                {
                    albumSort = true;
                    break;
                }
            }
            if (!albumSort)
            {
                Album c = new Album();
                c.setFolderName(PathUtils.getParentFolderName(path));
                // Counts images in a separate full query, skipping entries whose files are missing.
                c.setCount(countImages(c.getFolderName(), context) + "");
                // The first existing path seen for a folder, in bucket-name order, becomes the
                // cover; the count above is stored as text.
                c.setCoverPath(path);
                albumList.add(c);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return albumList;
    }
    /**
     * Counts media rows whose parent folder name equals folderName and whose file still exists.
     */
    public static int countImages(String folderName, Context context)
    {
        int i = 0;
        int count = 0;
        int imageCount = 0;
        String parentFolderName = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media.DATA},
            null, null, Images.Media.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();
        count = cursor.getCount();
        for (i = 0; i < count; i++)
        {
            String path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
            parentFolderName = PathUtils.getParentFolderName(path);
            // folderName is the receiver of equals, so a null parent name only fails the match;
            // the file must also still exist.
            if (folderName.equals(parentFolderName) && new File(path).exists())
            {
                imageCount++;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return imageCount;
    }
    /**
     * Returns one unselected AlbumPhoto for each existing file in the named folder, in the query's
     * bucket-name order.
     */
    public static ArrayList<AlbumPhoto> getImagesInFolder(String folderName, Context context)
    {
        ArrayList<AlbumPhoto> imageList = new ArrayList<AlbumPhoto>();
        String path = null;
        String parentFolderName = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media.DATA},
            null, null, Images.Media.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();
        int count = cursor.getCount();
        File file = null;
        for (int i = 0; i < count; i++)
        {
            path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
            file = new File(path);
            // The existence check runs before the folder name is taken, so stale rows never reach
            // the comparison below.
            if (!file.exists())
            {
                cursor.moveToNext();
                continue;
            }
            parentFolderName = PathUtils.getParentFolderName(path);
            if (parentFolderName.equals(folderName))
            {
                AlbumPhoto singleImage = new AlbumPhoto();
                singleImage.setSelected(false);
                singleImage.setPath(path);
                singleImage.setFolderName(folderName);
                imageList.add(singleImage);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return imageList;
    }
}

package com.rendadex.util;

import java.io.File;

public class PathUtils {

	/**
	 * The name of the folder holding the file, e.g. "Camera" for /sdcard/DCIM/Camera/a.jpg.
	 */
	public static String getParentFolderName(String path) {
		// The path must name a parent folder; for a bare name such as a.jpg, getParentFile returns
		// null.
		return new File(path).getParentFile().getName();
	}
}

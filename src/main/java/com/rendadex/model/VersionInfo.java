/*
 * Holds the version name, description and APK download URL of an offered release; each stays null
 * until its setter runs.
 */
package com.rendadex.model;

/**
 * The latest app version offered by the server.
 */
public class VersionInfo {

	private String version;
	private String description;
	private String apkUrl;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}

/*
 * Supplies fixed application metadata to the Titanium runtime through the ITiAppInfo interface;
 * every getter returns a constant, so changing the app's identity, version or display details
 * means editing these literals.
 */
package com.alsaren.eqlink;

public final class AlsaRenHorseRacingAppInfo implements org.appcelerator.titanium.ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The application argument is accepted but neither stored nor used.
	 */
	public AlsaRenHorseRacingAppInfo(org.appcelerator.titanium.TiApplication app) {
	}
	public String getDeployType() {
		return "production";
	}
	public String getId() {
		return "com.alsaren.eqlink";
	}
	public String getName() {
		return "EQ Sport Horse Racing";
	}
	public String getVersion() {
		return "1.2.7";
	}
	public String getPublisher() {
		return "Alex Sample";
	}
	public String getUrl() {
		return "https://www.publisher.example";
	}
	public String getCopyright() {
		return "Copyright © 2015 by Alex Sample";
	}
	public String getDescription() {
		return "EQ Sport - A platform to bet horse racing";
	}
	public String getIcon() {
		return "appicon.png";
	}
	/**
	 * Reports analytics as disabled; being a constant, it cannot change at run time.
	 */
	public boolean isAnalyticsEnabled() {
		return false;
	}
    public String getGUID() {
        return "YOUR_APP_GUID";
    }
    public boolean isFullscreen() {
        return false;
    }
    public String getBuildType() {
        return "";
    }
}

/*
 * A static facade that lets library code reach app features without depending on them directly.
 * Most methods pass their arguments unchanged to AppUtils or ExamHelper and return what those
 * return. It holds no state, so calls may come in any order and everything else happens in the
 * delegates.
 */
package com.cyrilio.commonlibrary;

import app.exam.ui.AppUtils;
import app.exam.ui.ExamHelper;

import androidx.appcompat.app.AppCompatActivity;

public class MHelperInterface {

    /**
     * All members are static, so an instance carries nothing.
     */
    public MHelperInterface(){

    }

    //External Function Callback Must Need from Here
    public static void loadIndexDataHere(AppCompatActivity activityContext )
    {
        AppUtils.loadIndexJson(activityContext);
    }

    //External Function Callback Must Need from Here
    public static void loadJSONDataFromFile(String jsonFileName, AppCompatActivity activityContext)
    {
        AppUtils.loadJsonData(jsonFileName, activityContext);
    }


    //Additional Methods Below
    public static boolean checkActiveInternetConnection(AppCompatActivity instance) {
        // Same delegate as isNetworkAvailable below, so the two calls always agree.
        return ExamHelper.isNetworkAvailable(instance);
    }

    public static void loadNewWebViewHere(AppCompatActivity activityContext )
    {
        AppUtils.startOrResumeTest(activityContext);
    }


    public static void createMainPageIndex(AppCompatActivity instance, int[] i) {
    }


    public static boolean checkFileNameIsURL(String fname) {
        return AppUtils.isWebUrl(fname);
    }

    //Ads Display handling

    public static void triggerEnableAds(AppCompatActivity context)
    {
        AppUtils.enableAds(context);
    }

    public static void  triggerDisableAds(AppCompatActivity context)
    {
        AppUtils.disableAds(context);
    }

    //Check if Network is Available
    public static boolean isNetworkAvailable(AppCompatActivity context)
    {
        return ExamHelper.isNetworkAvailable(context);
    }

    //Launch openUrlInChrome
    public static void openUrlInChrome(AppCompatActivity instance, String url)
    {
        AppUtils.openUrl(instance, url);
    }

    //Start displaying ads
    public static void startDisplayAds(AppCompatActivity instance)
    {
        // Only loads the banner, not the interstitial.
        AppUtils.loadBannerAd(instance);

    }

    //Share the app
    public static void shareActionCalled(AppCompatActivity instance)
    {
        AppUtils.shareApp(instance);
    }
    //Rate the app
    public static void rateActionCalled(AppCompatActivity instance)
    {
        AppUtils.rateApp(instance);
    }

    //Startup animations need to be start from here
    public static void startAnimations(AppCompatActivity instance)
    {
        AppUtils.showSplash(instance);
    }

    public static int dateDifference(String iap_date) {
        // Returns whatever AppUtils.daysSince computes for the saved date string.
        return AppUtils.daysSince(iap_date);
    }
}

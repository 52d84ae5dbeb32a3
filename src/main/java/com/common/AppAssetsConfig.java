/*
 * Keeps an app's branding setup (image ids, per-image visibility flags, colors, texts, button
 * titles, positions and alignment, plus the bitmaps shown) and syncs it from a remote service into
 * a local SQLite table. fetchAssets asks the service for the asset list, and onResponse routes the
 * reply to onAppAssetsResponse, which keeps the fetched values in savedAssets and starts a
 * download chain. In that chain, advanceLoadingState picks the next image whose id differs,
 * continueLoading adopts that id and requests the image, and onAppImageResponse stores the bitmap
 * and steps again. When no image is left, hasPendingChanges copies the remaining settings over and
 * saveToDatabase rewrites the stored row before the listener is told. loadFromDatabase reads that
 * row back and loads the stored images, while the Parcelable members carry the settings, but not
 * the bitmaps, between components.
 */
package com.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.menu.model.AppAssetsResponse;
import app.menu.model.Callback;
import app.menu.model.ErrorImageResponse;
import app.menu.model.PosServiceClient;

/**
 * Implements Callback so that each PosServiceClient it creates reports back to onResponse on this
 * instance, and Parcelable so its settings can travel in a Parcel. An instance plays two roles:
 * the long-lived config whose public fields callers read, and, as savedAssets, a throwaway
 * snapshot of one service reply that the long-lived instance compares itself against and copies
 * from.
 */
public class AppAssetsConfig implements Callback, Parcelable {

    /**
     * One value per image the download chain can fetch, plus LoadingDone. The declaration order
     * here does not drive the chain: advanceLoadingState walks its own case order, which puts the
     * settings button pair before the login and logout down images and puts the large backgrounds
     * right after the offers pair. Alt values mirror the normal ones, except that the offers badge
     * has no Alt state. An image added to the chain needs matching cases in advanceLoadingState,
     * continueLoading and onAppImageResponse.
     */
    public enum LoadingState {
        LoadingBackground,
        LoadingHomeBackground,
        LoadingLogo,
        LoadingAboutButton,
        LoadingAboutButtonDown,
        LoadingWebButton,
        LoadingWebButtonDown,
        LoadingLocationsButton,
        LoadingLocationsButtonDown,
        LoadingOrderNowButton,
        LoadingOrderNowButtonDown,
        LoadingLoginButton,
        LoadingLoginButtonDown,
        LoadingLogoutButton,
        LoadingLogoutButtonDown,
        LoadingSettingsButton,
        LoadingSettingsButtonDown,
        LoadingOffersButton,
        LoadingOffersButtonDown,
        LoadingDeviceToDeviceButton,
        LoadingDeviceToDeviceButtonDown,
        LoadingMyOrdersButton,
        LoadingMyOrdersButtonDown,
        LoadingBackgroundLarge,
        LoadingHomeBackgroundLarge,
        LoadingOffersBadge,
        LoadingImHereButton,
        LoadingImHereButtonDown,
        /**
         * The Alt block repeats the image list for a second, parallel image set; in
         * advanceLoadingState its cases come after every normal one, so a pass finishes all normal
         * downloads before any Alt one starts.
         */
        LoadingBackgroundAlt,
        LoadingHomeBackgroundAlt,
        LoadingLogoAlt,
        LoadingAboutButtonAlt,
        LoadingAboutButtonDownAlt,
        LoadingWebButtonAlt,
        LoadingWebButtonDownAlt,
        LoadingLocationsButtonAlt,
        LoadingLocationsButtonDownAlt,
        LoadingOrderNowButtonAlt,
        LoadingOrderNowButtonDownAlt,
        LoadingLoginButtonAlt,
        LoadingLoginButtonDownAlt,
        LoadingLogoutButtonAlt,
        LoadingLogoutButtonDownAlt,
        LoadingSettingsButtonAlt,
        LoadingSettingsButtonDownAlt,
        LoadingOffersButtonAlt,
        LoadingOffersButtonDownAlt,
        LoadingDeviceToDeviceButtonAlt,
        LoadingDeviceToDeviceButtonDownAlt,
        LoadingMyOrdersButtonAlt,
        LoadingMyOrdersButtonDownAlt,
        LoadingBackgroundLargeAlt,
        LoadingHomeBackgroundLargeAlt,
        LoadingImHereButtonAlt,
        LoadingImHereButtonDownAlt,
        /**
         * Terminal state: advanceLoadingState lands here once no later image id differs, and
         * continueLoading then runs the save check instead of a request.
         */
        LoadingDone
    }

    /**
     * The image the chain is waiting for. An image reply does not say which image it carries, so
     * onAppImageResponse uses this value to decide the target field and id; it must therefore stay
     * put between a request and its reply. It is null until onAppAssetsResponse sets it.
     */
    private LoadingState loadingState;
    /**
     * Snapshot of the latest successful service reply, built by the response constructor. It holds
     * the fetched values, not the stored ones: advanceLoadingState and hasPendingChanges compare
     * this instance against it and copy its values in. It is set only in onAppAssetsResponse, so
     * the chain methods need that to have run first.
     */
    private AppAssetsConfig savedAssets;
    /**
     * Set only by fetchAssets; onAppImageResponse needs it to save images and the LoadingDone step
     * needs it to write the row, so a pass depends on fetchAssets having been called on this same
     * instance.
     */
    private Context context;
    /**
     * Told through onLoaded only at the end of a pass that found something to save; it may be
     * null, in which case the save still happens.
     */
    private LoadCallback listener;
    /**
     * Cleared when a successful asset reply arrives, set when onAppImageResponse saves an image or
     * when hasPendingChanges finds a differing setting; at LoadingDone it decides whether the row
     * is rewritten and the listener called.
     */
    private boolean changed;
    /**
     * Chooses which background ids fill backgroundBitmap, homeBackgroundBitmap and their Alt
     * fields: the large ids when true, the normal ones when false. Set by the response constructor
     * and by loadFromDatabase; the Parcel constructor leaves it false.
     */
    private boolean useLargeImages;

    /**
     * Server image ids. loadFromDatabase treats -1 as no image and looks up no bitmap for it. The
     * chain compares each id against the snapshot and requests the image only when they differ, so
     * an unchanged id costs no download.
     */
    public int backgroundImageId;
    /**
     * The large background ids are downloaded and stored whenever they differ, whatever
     * useLargeImages says; the flag only decides which of the two images ends up in the bitmap
     * fields.
     */
    public int homeBackgroundImageId;
    public int backgroundImageLargeId;
    public int homeBackgroundImageLargeId;
    public int logoImageId;
    public int aboutButtonImageId;
    public int webButtonImageId;
    public int locationsButtonImageId;
    public int orderNowButtonImageId;
    public int loginButtonImageId;
    public int logoutButtonImageId;
    public int offersButtonImageId;
    public int aboutButtonDownImageId;
    public int webButtonDownImageId;
    public int locationsButtonDownImageId;
    public int orderNowButtonDownImageId;
    public int loginButtonDownImageId;
    public int logoutButtonDownImageId;
    public int offersButtonDownImageId;
    /**
     * Colors are plain ints here: they are compared, stored and parceled as numbers, and nothing
     * in this class interprets them.
     */
    public int textColorInt;
    public int backgroundColorInt;
    public int buttonBackgroundColorInt;
    public int buttonDownColorInt;
    public int buttonTextColorInt;
    /**
     * Set from the reply's text by the response constructor and left null if that constructor gets
     * a null reply. saveToDatabase writes its name and writeToParcel its ordinal, so both need it
     * set.
     */
    public ButtonAlignment buttonAlignment;
    public String aboutText;
    public String webUrl;
    /**
     * Stored as a Boolean in the row; loadFromDatabase reads a null column as false, unlike the
     * visibility flags, which read a null as true.
     */
    public boolean useFrostedBackgrounds;
    public String offersUrl;
    public int offersUrlHeight;
    /**
     * Part of the download chain like the button ids, but with no Alt counterpart and no
     * visibility flag.
     */
    public int offersBadgeImageId;
    public int settingsButtonImageId;
    public int settingsButtonDownImageId;
    public int deviceToDeviceButtonImageId;
    public int deviceToDeviceButtonDownImageId;
    public int myOrdersButtonImageId;
    public int myOrdersButtonDownImageId;
    public int imHereButtonImageId;
    public int imHereButtonDownImageId;

    /**
     * Visibility flags are compared, stored and parceled but never decide a download; only image
     * ids do that.
     */
    public boolean backgroundImageVisible;
    public boolean homeBackgroundImageVisible;
    public boolean logoImageVisible;
    public boolean aboutButtonImageVisible;
    public boolean aboutButtonDownImageVisible;
    public boolean webButtonImageVisible;
    public boolean webButtonDownImageVisible;
    public boolean locationsButtonImageVisible;
    public boolean locationsButtonDownImageVisible;
    public boolean orderNowButtonImageVisible;
    public boolean orderNowButtonDownImageVisible;
    public boolean loginButtonImageVisible;
    public boolean loginButtonDownImageVisible;
    public boolean logoutButtonImageVisible;
    public boolean logoutButtonDownImageVisible;
    public boolean offersButtonImageVisible;
    public boolean offersButtonDownImageVisible;
    public boolean backgroundImageLargeVisible;
    public boolean homeBackgroundImageLargeVisible;
    public boolean settingsButtonImageVisible;
    public boolean settingsButtonDownImageVisible;
    public boolean deviceToDeviceButtonImageVisible;
    public boolean deviceToDeviceButtonDownImageVisible;
    public boolean myOrdersButtonImageVisible;
    public boolean myOrdersButtonDownImageVisible;
    public boolean imHereButtonImageVisible;
    public boolean imHereButtonDownImageVisible;

    /**
     * Ids of the second image set. They follow the same rules as the normal ids, are fetched after
     * all normal images in a pass, and fill the Alt bitmap fields.
     */
    public int backgroundImageAltId;
    public int homeBackgroundImageAltId;
    public int logoImageAltId;
    public int aboutButtonImageAltId;
    public int aboutButtonDownImageAltId;
    public int webButtonImageAltId;
    public int webButtonDownImageAltId;
    public int locationsButtonImageAltId;
    public int locationsButtonDownImageAltId;
    public int orderNowButtonImageAltId;
    public int orderNowButtonDownImageAltId;
    public int loginButtonImageAltId;
    public int loginButtonDownImageAltId;
    public int logoutButtonImageAltId;
    public int logoutButtonDownImageAltId;
    public int offersButtonImageAltId;
    public int offersButtonDownImageAltId;
    public int backgroundImageLargeAltId;
    public int homeBackgroundImageLargeAltId;
    public int settingsButtonImageAltId;
    public int settingsButtonDownImageAltId;
    public int deviceToDeviceButtonImageAltId;
    public int deviceToDeviceButtonDownImageAltId;
    public int myOrdersButtonImageAltId;
    public int myOrdersButtonDownImageAltId;
    public int imHereButtonImageAltId;
    public int imHereButtonDownImageAltId;

    /**
     * hasFrostedImages reads nine of these Alt flags; all of them are compared in
     * hasPendingChanges and stored with the row.
     */
    public boolean backgroundImageAltVisible;
    public boolean homeBackgroundImageAltVisible;
    public boolean logoImageAltVisible;
    public boolean aboutButtonImageAltVisible;
    public boolean aboutButtonDownImageAltVisible;
    public boolean webButtonImageAltVisible;
    public boolean webButtonDownImageAltVisible;
    public boolean locationsButtonImageAltVisible;
    public boolean locationsButtonDownImageAltVisible;
    public boolean orderNowButtonImageAltVisible;
    public boolean orderNowButtonDownImageAltVisible;
    public boolean loginButtonImageAltVisible;
    public boolean loginButtonDownImageAltVisible;
    public boolean logoutButtonImageAltVisible;
    public boolean logoutButtonDownImageAltVisible;
    public boolean offersButtonImageAltVisible;
    public boolean offersButtonDownImageAltVisible;
    public boolean backgroundImageLargeAltVisible;
    public boolean homeBackgroundImageLargeAltVisible;
    public boolean settingsButtonImageAltVisible;
    public boolean settingsButtonDownImageAltVisible;
    public boolean deviceToDeviceButtonImageAltVisible;
    public boolean deviceToDeviceButtonDownImageAltVisible;
    public boolean myOrdersButtonImageAltVisible;
    public boolean myOrdersButtonDownImageAltVisible;
    public boolean imHereButtonImageAltVisible;
    public boolean imHereButtonDownImageAltVisible;

    public int buttonHeight;
    public int cornerRadius;
    /**
     * These defaults survive only in an instance built from a null reply; the response
     * constructor, a successful loadFromDatabase and the Parcel constructor all overwrite them,
     * even with null.
     */
    public String offersButtonTitle = "Offers";
    public String aboutButtonTitle = "About";
    public String locationsButtonTitle = "Locations";
    public String webButtonTitle = "Web";
    public String orderNowButtonTitle = "Order Now";
    public String loginButtonTitle = "Login";
    public String logoutButtonTitle = "Logout";
    public String settingsButtonTitle = "Settings";
    public String deviceToDeviceButtonTitle = "Device to Store";
    public String imHereButtonTitle = "I'm Here";
    public String myOrdersButtonTitle = "My Orders";
    /**
     * Default positions 1 to 11 follow the same rule as the titles. They are plain ints, and
     * nothing here checks them for range or duplicates.
     */
    public int offersButtonPosition = 1;
    public int aboutButtonPosition = 2;
    public int locationsButtonPosition = 3;
    public int webButtonPosition = 4;
    public int orderNowButtonPosition = 5;
    public int loginButtonPosition = 6;
    public int logoutButtonPosition = 7;
    public int settingsButtonPosition = 8;
    public int deviceToDeviceButtonPosition = 9;
    public int imHereButtonPosition = 10;
    public int myOrdersButtonPosition = 11;

    /**
     * Bitmaps are filled by loadFromDatabase from stored images or by onAppImageResponse as images
     * arrive; they go into neither the database row nor the Parcel. backgroundBitmap and
     * homeBackgroundBitmap hold either the normal or the large image, depending on useLargeImages.
     */
    public Bitmap backgroundBitmap;
    public Bitmap homeBackgroundBitmap;
    public Bitmap logoBitmap;
    public Bitmap aboutButtonBitmap;
    public Bitmap aboutButtonDownBitmap;
    public Bitmap webButtonBitmap;
    public Bitmap webButtonDownBitmap;
    public Bitmap locationsButtonBitmap;
    public Bitmap locationsButtonDownBitmap;
    public Bitmap orderNowButtonBitmap;
    public Bitmap orderNowButtonDownBitmap;
    public Bitmap loginButtonBitmap;
    public Bitmap loginButtonDownBitmap;
    public Bitmap logoutButtonBitmap;
    public Bitmap logoutButtonDownBitmap;
    public Bitmap settingsButtonBitmap;
    public Bitmap settingsButtonDownBitmap;
    public Bitmap offersButtonBitmap;
    public Bitmap offersButtonDownBitmap;
    public Bitmap deviceToDeviceButtonBitmap;
    public Bitmap deviceToDeviceButtonDownBitmap;
    public Bitmap myOrdersButtonBitmap;
    public Bitmap myOrdersButtonDownBitmap;
    public Bitmap offersBadgeBitmap;
    public Bitmap imHereButtonBitmap;
    public Bitmap imHereButtonDownBitmap;

    /**
     * Same rules as the normal bitmaps; backgroundAltBitmap and homeBackgroundAltBitmap follow
     * useLargeImages the same way.
     */
    public Bitmap backgroundAltBitmap;
    public Bitmap homeBackgroundAltBitmap;
    public Bitmap logoAltBitmap;
    public Bitmap aboutButtonAltBitmap;
    public Bitmap aboutButtonDownAltBitmap;
    public Bitmap webButtonAltBitmap;
    public Bitmap webButtonDownAltBitmap;
    public Bitmap locationsButtonAltBitmap;
    public Bitmap locationsButtonDownAltBitmap;
    public Bitmap orderNowButtonAltBitmap;
    public Bitmap orderNowButtonDownAltBitmap;
    public Bitmap loginButtonAltBitmap;
    public Bitmap loginButtonDownAltBitmap;
    public Bitmap logoutButtonAltBitmap;
    public Bitmap logoutButtonDownAltBitmap;
    public Bitmap settingsButtonAltBitmap;
    public Bitmap settingsButtonDownAltBitmap;
    public Bitmap offersButtonAltBitmap;
    public Bitmap offersButtonDownAltBitmap;
    public Bitmap deviceToDeviceButtonAltBitmap;
    public Bitmap deviceToDeviceButtonDownAltBitmap;
    public Bitmap myOrdersButtonAltBitmap;
    public Bitmap myOrdersButtonDownAltBitmap;
    public Bitmap imHereButtonAltBitmap;
    public Bitmap imHereButtonDownAltBitmap;

    /**
     * Created lazily by whichever database method runs first, then reused by the others.
     */
    private AssetDatabaseHelper dbHelper;

    /**
     * The Parcel form stores the ordinal, so the order of these constants must match between the
     * writer and the reader of a parcel; the database form stores the name instead.
     */
    public enum ButtonAlignment { Left, Right, Center }

    /**
     * Builds a snapshot from a service reply; onAppAssetsResponse uses it for savedAssets. A null
     * reply returns right after useLargeImages is set, leaving ids at 0, flags false,
     * buttonAlignment null and the default titles and positions. Otherwise each id, flag, color,
     * text, title and position is taken straight from the reply without checks.
     */
    public AppAssetsConfig(AppAssetsResponse res, boolean useLargeImages) {

        this.useLargeImages = useLargeImages;
        if (res == null)
            return;
        // Alignment text is matched after lowering its case: null keeps Center, "left", "right"
        // and "center" map to their constants, and anything else falls to Left. For example
        // "RIGHT" lowers to "right" and gives Right, while "middle" gives Left.
        String alignment = res.buttonAlignment;
        ButtonAlignment align = ButtonAlignment.Center;
        if (alignment != null) {
            String na = alignment.toLowerCase();
            switch (na) {
                case "left":
                    align = ButtonAlignment.Left;
                    break;
                case "right":
                    align = ButtonAlignment.Right;
                    break;
                case "center":
                    align = ButtonAlignment.Center;
                    break;
                default:
                    // An unrecognized non-null value picks Left, unlike a missing value, which
                    // keeps Center.
                    align = ButtonAlignment.Left;
                    break;
            }
        }
        buttonAlignment = align;

        // Ids are copied as sent; the chain later compares them against the long-lived instance's
        // ids to decide what to download.
        backgroundImageId = res.backgroundImageId;
        homeBackgroundImageId = res.homeBackgroundImageId;
        backgroundImageLargeId = res.backgroundImageLargeId;
        homeBackgroundImageLargeId = res.homeBackgroundImageLargeId;

        logoImageId = res.logoImageId;
        aboutButtonImageId = res.aboutButtonImageId;
        aboutButtonDownImageId = res.aboutButtonDownImageId;
        webButtonImageId = res.webButtonImageId;
        webButtonDownImageId = res.webButtonDownImageId;
        locationsButtonImageId = res.locationsButtonImageId;
        locationsButtonDownImageId = res.locationsButtonDownImageId;
        orderNowButtonImageId = res.orderNowButtonImageId;
        orderNowButtonDownImageId = res.orderNowButtonDownImageId;
        loginButtonImageId = res.loginButtonImageId;
        loginButtonDownImageId = res.loginButtonDownImageId;
        logoutButtonImageId = res.logoutButtonImageId;
        logoutButtonDownImageId = res.logoutButtonDownImageId;
        settingsButtonImageId = res.settingsButtonImageId;
        settingsButtonDownImageId = res.settingsButtonDownImageId;
        offersButtonImageId = res.offersButtonImageId;
        offersButtonDownImageId = res.offersButtonDownImageId;
        deviceToDeviceButtonImageId = res.deviceToDeviceButtonImageId;
        deviceToDeviceButtonDownImageId = res.deviceToDeviceButtonDownImageId;
        myOrdersButtonImageId = res.myOrdersButtonImageId;
        myOrdersButtonDownImageId = res.myOrdersButtonDownImageId;
        imHereButtonImageId = res.imHereButtonImageId;
        imHereButtonDownImageId = res.imHereButtonDownImageId;

        // Alt ids and flags are copied the same way; the Alt set is downloaded in the same pass,
        // after the normal images.
        backgroundImageAltId = res.backgroundImageAltId;
        homeBackgroundImageAltId = res.homeBackgroundImageAltId;
        backgroundImageLargeAltId = res.backgroundImageLargeAltId;
        homeBackgroundImageLargeAltId = res.homeBackgroundImageLargeAltId;
        logoImageAltId = res.logoImageAltId;
        aboutButtonImageAltId = res.aboutButtonImageAltId;
        aboutButtonDownImageAltId = res.aboutButtonDownImageAltId;
        webButtonImageAltId = res.webButtonImageAltId;
        webButtonDownImageAltId = res.webButtonDownImageAltId;
        locationsButtonImageAltId = res.locationsButtonImageAltId;
        locationsButtonDownImageAltId = res.locationsButtonDownImageAltId;
        orderNowButtonImageAltId = res.orderNowButtonImageAltId;
        orderNowButtonDownImageAltId = res.orderNowButtonDownImageAltId;
        loginButtonImageAltId = res.loginButtonImageAltId;
        loginButtonDownImageAltId = res.loginButtonDownImageAltId;
        logoutButtonImageAltId = res.logoutButtonImageAltId;
        logoutButtonDownImageAltId = res.logoutButtonDownImageAltId;
        offersButtonImageAltId = res.offersButtonImageAltId;
        offersButtonDownImageAltId = res.offersButtonDownImageAltId;
        settingsButtonImageAltId = res.settingsButtonImageAltId;
        settingsButtonDownImageAltId = res.settingsButtonDownImageAltId;
        deviceToDeviceButtonImageAltId = res.deviceToDeviceButtonImageAltId;
        deviceToDeviceButtonDownImageAltId = res.deviceToDeviceButtonDownImageAltId;
        myOrdersButtonImageAltId = res.myOrdersButtonImageAltId;
        myOrdersButtonDownImageAltId = res.myOrdersButtonDownImageAltId;
        imHereButtonImageAltId = res.imHereButtonImageAltId;
        imHereButtonDownImageAltId = res.imHereButtonDownImageAltId;

        // Visibility flags are copied here but never trigger a download; hasPendingChanges
        // compares them at the end of the pass.
        backgroundImageVisible = res.backgroundImageVisible;
        homeBackgroundImageVisible = res.homeBackgroundImageVisible;
        backgroundImageLargeVisible = res.backgroundImageLargeVisible;
        homeBackgroundImageLargeVisible = res.homeBackgroundImageLargeVisible;
        logoImageVisible = res.logoImageVisible;
        aboutButtonImageVisible = res.aboutButtonImageVisible;
        aboutButtonDownImageVisible = res.aboutButtonDownImageVisible;
        webButtonImageVisible = res.webButtonImageVisible;
        webButtonDownImageVisible = res.webButtonDownImageVisible;
        locationsButtonImageVisible = res.locationsButtonImageVisible;
        locationsButtonDownImageVisible = res.locationsButtonDownImageVisible;
        orderNowButtonImageVisible = res.orderNowButtonImageVisible;
        orderNowButtonDownImageVisible = res.orderNowButtonDownImageVisible;
        loginButtonImageVisible = res.loginButtonImageVisible;
        loginButtonDownImageVisible = res.loginButtonDownImageVisible;
        logoutButtonImageVisible = res.logoutButtonImageVisible;
        logoutButtonDownImageVisible = res.logoutButtonDownImageVisible;
        settingsButtonImageVisible = res.settingsButtonImageVisible;
        settingsButtonDownImageVisible = res.settingsButtonDownImageVisible;
        offersButtonImageVisible = res.offersButtonImageVisible;
        offersButtonDownImageVisible = res.offersButtonDownImageVisible;
        deviceToDeviceButtonImageVisible = res.deviceToDeviceButtonImageVisible;
        deviceToDeviceButtonDownImageVisible = res.deviceToDeviceButtonDownImageVisible;
        myOrdersButtonImageVisible = res.myOrdersButtonImageVisible;
        myOrdersButtonDownImageVisible = res.myOrdersButtonDownImageVisible;
        imHereButtonImageVisible = res.imHereButtonImageVisible;
        imHereButtonDownImageVisible = res.imHereButtonDownImageVisible;

        backgroundImageAltVisible = res.backgroundImageAltVisible;
        homeBackgroundImageAltVisible = res.homeBackgroundImageAltVisible;
        backgroundImageLargeAltVisible = res.backgroundImageLargeAltVisible;
        homeBackgroundImageLargeAltVisible = res.homeBackgroundImageLargeAltVisible;
        logoImageAltVisible = res.logoImageAltVisible;
        aboutButtonImageAltVisible = res.aboutButtonImageAltVisible;
        aboutButtonDownImageAltVisible = res.aboutButtonDownImageAltVisible;
        webButtonImageAltVisible = res.webButtonImageAltVisible;
        webButtonDownImageAltVisible = res.webButtonDownImageAltVisible;
        locationsButtonImageAltVisible = res.locationsButtonImageAltVisible;
        locationsButtonDownImageAltVisible = res.locationsButtonDownImageAltVisible;
        orderNowButtonImageAltVisible = res.orderNowButtonImageAltVisible;
        orderNowButtonDownImageAltVisible = res.orderNowButtonDownImageAltVisible;
        loginButtonImageAltVisible = res.loginButtonImageAltVisible;
        loginButtonDownImageAltVisible = res.loginButtonDownImageAltVisible;
        logoutButtonImageAltVisible = res.logoutButtonImageAltVisible;
        logoutButtonDownImageAltVisible = res.logoutButtonDownImageAltVisible;
        offersButtonImageAltVisible = res.offersButtonImageAltVisible;
        offersButtonDownImageAltVisible = res.offersButtonDownImageAltVisible;
        settingsButtonImageAltVisible = res.settingsButtonImageAltVisible;
        settingsButtonDownImageAltVisible = res.settingsButtonDownImageAltVisible;
        deviceToDeviceButtonImageAltVisible = res.deviceToDeviceButtonImageAltVisible;
        deviceToDeviceButtonDownImageAltVisible = res.deviceToDeviceButtonDownImageAltVisible;
        myOrdersButtonImageAltVisible = res.myOrdersButtonImageAltVisible;
        myOrdersButtonDownImageAltVisible = res.myOrdersButtonDownImageAltVisible;
        imHereButtonImageAltVisible = res.imHereButtonImageAltVisible;
        imHereButtonDownImageAltVisible = res.imHereButtonDownImageAltVisible;

        textColorInt = res.textColorInt;
        backgroundColorInt = res.backgroundColorInt;
        buttonBackgroundColorInt = res.buttonBackgroundColorInt;
        buttonDownColorInt = res.buttonDownColorInt;
        buttonTextColorInt = res.buttonTextColorInt;
        aboutText = res.aboutText;
        webUrl = res.webUrl;
        useFrostedBackgrounds = res.useFrostedBackgrounds;
        offersUrl = res.offersUrl;
        offersUrlHeight = res.offersUrlHeight;
        offersBadgeImageId = res.offersBadgeImageId;

        buttonHeight = res.buttonHeight;
        cornerRadius = res.cornerRadius;

        // Titles replace the field defaults even when the reply holds null for them.
        offersButtonTitle = res.offersButtonTitle;
        aboutButtonTitle = res.aboutButtonTitle;
        locationsButtonTitle = res.locationsButtonTitle;
        webButtonTitle = res.webButtonTitle;
        orderNowButtonTitle = res.orderNowButtonTitle;
        loginButtonTitle = res.loginButtonTitle;
        logoutButtonTitle = res.logoutButtonTitle;
        settingsButtonTitle = res.settingsButtonTitle;
        deviceToDeviceButtonTitle = res.deviceToDeviceButtonTitle;
        imHereButtonTitle = res.imHereButtonTitle;
        myOrdersButtonTitle = res.myOrdersButtonTitle;

        offersButtonPosition = res.offersButtonPosition;
        aboutButtonPosition = res.aboutButtonPosition;
        locationsButtonPosition = res.locationsButtonPosition;
        webButtonPosition = res.webButtonPosition;
        orderNowButtonPosition = res.orderNowButtonPosition;
        loginButtonPosition = res.loginButtonPosition;
        logoutButtonPosition = res.logoutButtonPosition;
        settingsButtonPosition = res.settingsButtonPosition;
        deviceToDeviceButtonPosition = res.deviceToDeviceButtonPosition;
        imHereButtonPosition = res.imHereButtonPosition;
        myOrdersButtonPosition = res.myOrdersButtonPosition;
    }

    /**
     * Starts one asynchronous image download. The reply comes back through onResponse as
     * "GetAppImage". Only one request is sent per step, and the next one is sent only from the
     * reply's handler, which is what lets loadingState identify the reply. If the async call
     * throws, the catch only logs, and nothing in this class advances loadingState or retries.
     */
    private void requestImage(int imageId) {

        // A fresh client per request; this object is the only receiver set on it, so the reply
        // lands in onResponse on this instance.
        PosServiceClient proxy = new PosServiceClient();
        proxy.setUrl(AppUtils.getServiceUrl());
        proxy.events = this;
        // A new app key is generated for every request rather than kept from fetchAssets.
        String appKey = AppUtils.generateAppKey();
        try {
            Log.d("WebServer", String.format("GetAppImage %d", imageId));
            proxy.getAppImageAsync(AppUtils.getAppName(context), appKey, imageId);
        } catch (Exception ex) {
            String msg = ex.toString();
            System.out.println(msg);
            Log.e("LoadingAssets", String.format("GetAppImageAsync failed: %s", msg));
        }
    }

    /**
     * Starts a sync pass once the asset list arrives. A null or failed reply ends the pass without
     * touching any field. On success the reply becomes savedAssets, changed is cleared and the
     * chain starts at LoadingBackground: advanceLoadingState moves it to the first image whose id
     * differs, and continueLoading either requests that image or, when none differs, goes straight
     * to the LoadingDone save check.
     */
    private void onAppAssetsResponse(AppAssetsResponse res) {

        // A null reply is dropped silently, leaving loadingState and savedAssets as any earlier
        // pass left them.
        if (res == null) return;

        // A failed reply prints its errorMessage and changes nothing, so the stored row and the
        // listener are untouched.
        if (!res.success) {
            System.out.println(String.format("GetAppAssets success:%s errorMessage:%s",
                    res.success ? "true" : "false", res.errorMessage));
            return;
        }

        // useLargeImages is passed through for completeness; the chain reads only the snapshot's
        // ids and settings.
        savedAssets = new AppAssetsConfig(res, useLargeImages);
        // Clearing changed here means the pass ends with a save only if this reply brings a new
        // image id or a differing setting.
        changed = false;
        loadingState = LoadingState.LoadingBackground;
        // Advancing before continuing makes continueLoading see either the first differing image
        // or LoadingDone; starting from LoadingBackground makes the scan cover every image from
        // the top of the case order.
        advanceLoadingState();
        continueLoading();
    }

    /**
     * Handles the reply to the request continueLoading just made. Because the reply does not name
     * its image, loadingState decides which bitmap field gets it and under which id it is saved. A
     * null or failed reply, or a missing context, returns without advancing, so no further image
     * is requested in this pass and no save or listener call follows.
     */
    private void onAppImageResponse(ErrorImageResponse res) {

        if (res == null) return;

        if (!res.success) {
            System.out.println(String.format("success:%s errorMessage:%s data:%d",
                    res.success ? "true" : "false", res.errorMessage, res.image != null ? res.image.size() : 0));
            return;
        }

        // context comes from fetchAssets; without it the image can't be saved, so the handler
        // stops before changing any bitmap field.
        if (context == null) return;

        // AppUtils turns the reply's image data into a Bitmap; the same object is put into the
        // field and passed to saveImage.
        Bitmap bitmap = AppUtils.bitmapFromResponse(res.image);
        // imageId is read from this instance, which continueLoading already set to the fetched id
        // before requesting, so the save uses the new id. knownState stays true for each image
        // state; only a state without a case, such as LoadingDone, falls to default.
        int imageId = -1;
        boolean knownState = true;
        switch (loadingState) {
            // Shown only without useLargeImages, matching loadFromDatabase. The normal image is
            // still saved below under its own id.
            case LoadingBackground:
                if (!useLargeImages)
                    backgroundBitmap = bitmap;
                imageId = backgroundImageId;
                break;
            case LoadingHomeBackground:
                if (!useLargeImages)
                    homeBackgroundBitmap = bitmap;
                imageId = homeBackgroundImageId;
                break;
            case LoadingLogo:
                // Outside the eight background states, each image goes straight into its bitmap
                // field, whatever useLargeImages says.
                logoBitmap = bitmap;
                imageId = logoImageId;
                break;
            case LoadingAboutButton:
                aboutButtonBitmap = bitmap;
                imageId = aboutButtonImageId;
                break;
            case LoadingAboutButtonDown:
                aboutButtonDownBitmap = bitmap;
                imageId = aboutButtonDownImageId;
                break;
            case LoadingWebButton:
                webButtonBitmap = bitmap;
                imageId = webButtonImageId;
                break;
            case LoadingWebButtonDown:
                webButtonDownBitmap = bitmap;
                imageId = webButtonDownImageId;
                break;
            case LoadingLocationsButton:
                locationsButtonBitmap = bitmap;
                imageId = locationsButtonImageId;
                break;
            case LoadingLocationsButtonDown:
                locationsButtonDownBitmap = bitmap;
                imageId = locationsButtonDownImageId;
                break;
            case LoadingOrderNowButton:
                orderNowButtonBitmap = bitmap;
                imageId = orderNowButtonImageId;
                break;
            case LoadingOrderNowButtonDown:
                orderNowButtonDownBitmap = bitmap;
                imageId = orderNowButtonDownImageId;
                break;
            case LoadingLoginButton:
                loginButtonBitmap = bitmap;
                imageId = loginButtonImageId;
                break;
            case LoadingLogoutButton:
                logoutButtonBitmap = bitmap;
                imageId = logoutButtonImageId;
                break;
            case LoadingSettingsButton:
                settingsButtonBitmap = bitmap;
                imageId = settingsButtonImageId;
                break;
            case LoadingSettingsButtonDown:
                settingsButtonDownBitmap = bitmap;
                imageId = settingsButtonDownImageId;
                break;
            case LoadingLoginButtonDown:
                loginButtonDownBitmap = bitmap;
                imageId = loginButtonDownImageId;
                break;
            case LoadingLogoutButtonDown:
                logoutButtonDownBitmap = bitmap;
                imageId = logoutButtonDownImageId;
                break;
            case LoadingOffersButton:
                offersButtonBitmap = bitmap;
                imageId = offersButtonImageId;
                break;
            case LoadingOffersButtonDown:
                offersButtonDownBitmap = bitmap;
                imageId = offersButtonDownImageId;
                break;
            // Saved under backgroundImageLargeId whatever the flag, which is the id
            // loadFromDatabase looks up when useLargeImages is true, so a later restore with the
            // flag set can still find it.
            case LoadingBackgroundLarge:
                if (useLargeImages)
                    backgroundBitmap = bitmap;
                imageId = backgroundImageLargeId;
                break;
            case LoadingHomeBackgroundLarge:
                if (useLargeImages)
                    homeBackgroundBitmap = bitmap;
                imageId = homeBackgroundImageLargeId;
                break;
            // The badge is handled like a button image; there is no Alt badge case.
            case LoadingOffersBadge:
                offersBadgeBitmap = bitmap;
                imageId = offersBadgeImageId;
                break;
            case LoadingDeviceToDeviceButton:
                deviceToDeviceButtonBitmap = bitmap;
                imageId = deviceToDeviceButtonImageId;
                break;
            case LoadingDeviceToDeviceButtonDown:
                deviceToDeviceButtonDownBitmap = bitmap;
                imageId = deviceToDeviceButtonDownImageId;
                break;
            case LoadingMyOrdersButton:
                myOrdersButtonBitmap = bitmap;
                imageId = myOrdersButtonImageId;
                break;
            case LoadingMyOrdersButtonDown:
                myOrdersButtonDownBitmap = bitmap;
                imageId = myOrdersButtonDownImageId;
                break;
            case LoadingImHereButton:
                imHereButtonBitmap = bitmap;
                imageId = imHereButtonImageId;
                break;
            case LoadingImHereButtonDown:
                imHereButtonDownBitmap = bitmap;
                imageId = imHereButtonDownImageId;
                break;
            // The Alt backgrounds follow the same split as the normal pair: the normal Alt image
            // is shown only without useLargeImages, the large Alt one only with it, and both are
            // saved.
            case LoadingBackgroundAlt:
                if (!useLargeImages)
                    backgroundAltBitmap = bitmap;
                imageId = backgroundImageAltId;
                break;
            case LoadingHomeBackgroundAlt:
                if (!useLargeImages)
                    homeBackgroundAltBitmap = bitmap;
                imageId = homeBackgroundImageAltId;
                break;
            case LoadingLogoAlt:
                logoAltBitmap = bitmap;
                imageId = logoImageAltId;
                break;
            case LoadingAboutButtonAlt:
                aboutButtonAltBitmap = bitmap;
                imageId = aboutButtonImageAltId;
                break;
            case LoadingAboutButtonDownAlt:
                aboutButtonDownAltBitmap = bitmap;
                imageId = aboutButtonDownImageAltId;
                break;
            case LoadingWebButtonAlt:
                webButtonAltBitmap = bitmap;
                imageId = webButtonImageAltId;
                break;
            case LoadingWebButtonDownAlt:
                webButtonDownAltBitmap = bitmap;
                imageId = webButtonDownImageAltId;
                break;
            case LoadingLocationsButtonAlt:
                locationsButtonAltBitmap = bitmap;
                imageId = locationsButtonImageAltId;
                break;
            case LoadingLocationsButtonDownAlt:
                locationsButtonDownAltBitmap = bitmap;
                imageId = locationsButtonDownImageAltId;
                break;
            case LoadingOrderNowButtonAlt:
                orderNowButtonAltBitmap = bitmap;
                imageId = orderNowButtonImageAltId;
                break;
            case LoadingOrderNowButtonDownAlt:
                orderNowButtonDownAltBitmap = bitmap;
                imageId = orderNowButtonDownImageAltId;
                break;
            case LoadingLoginButtonAlt:
                loginButtonAltBitmap = bitmap;
                imageId = loginButtonImageAltId;
                break;
            case LoadingLogoutButtonAlt:
                logoutButtonAltBitmap = bitmap;
                imageId = logoutButtonImageAltId;
                break;
            case LoadingSettingsButtonAlt:
                settingsButtonAltBitmap = bitmap;
                imageId = settingsButtonImageAltId;
                break;
            case LoadingSettingsButtonDownAlt:
                settingsButtonDownAltBitmap = bitmap;
                imageId = settingsButtonDownImageAltId;
                break;
            case LoadingLoginButtonDownAlt:
                loginButtonDownAltBitmap = bitmap;
                imageId = loginButtonDownImageAltId;
                break;
            case LoadingLogoutButtonDownAlt:
                logoutButtonDownAltBitmap = bitmap;
                imageId = logoutButtonDownImageAltId;
                break;
            case LoadingOffersButtonAlt:
                offersButtonAltBitmap = bitmap;
                imageId = offersButtonImageAltId;
                break;
            case LoadingOffersButtonDownAlt:
                offersButtonDownAltBitmap = bitmap;
                imageId = offersButtonDownImageAltId;
                break;
            case LoadingBackgroundLargeAlt:
                if (useLargeImages)
                    backgroundAltBitmap = bitmap;
                imageId = backgroundImageLargeAltId;
                break;
            case LoadingHomeBackgroundLargeAlt:
                if (useLargeImages)
                    homeBackgroundAltBitmap = bitmap;
                imageId = homeBackgroundImageLargeAltId;
                break;
            case LoadingDeviceToDeviceButtonAlt:
                deviceToDeviceButtonAltBitmap = bitmap;
                imageId = deviceToDeviceButtonImageAltId;
                break;
            case LoadingDeviceToDeviceButtonDownAlt:
                deviceToDeviceButtonDownAltBitmap = bitmap;
                imageId = deviceToDeviceButtonDownImageAltId;
                break;
            case LoadingMyOrdersButtonAlt:
                myOrdersButtonAltBitmap = bitmap;
                imageId = myOrdersButtonImageAltId;
                break;
            case LoadingMyOrdersButtonDownAlt:
                myOrdersButtonDownAltBitmap = bitmap;
                imageId = myOrdersButtonDownImageAltId;
                break;
            case LoadingImHereButtonAlt:
                imHereButtonAltBitmap = bitmap;
                imageId = imHereButtonImageAltId;
                break;
            case LoadingImHereButtonDownAlt:
                imHereButtonDownAltBitmap = bitmap;
                imageId = imHereButtonDownImageAltId;
                break;
            // A state without a case gets no bitmap field and no save, but the chain still
            // advances and continues below.
            default:
                knownState = false;
                break;
        }
        // Each image state writes the bitmap under its id, whether or not it was put into a bitmap
        // field, and marks the pass as changed so LoadingDone will rewrite the row and call the
        // listener. For example, with useLargeImages true, a normal background reply is still
        // saved and still sets changed.
        if (knownState) {
            AppUtils.saveImage(context, imageId, bitmap);
            changed = true;
        }

        // advanceLoadingState starts from the state just handled, whose id now matches the
        // snapshot, so it falls through to the next differing image; continueLoading then requests
        // that one or finishes the pass.
        advanceLoadingState();
        continueLoading();
    }

    /**
     * Deletes every row of app_assets (a null where clause matches all rows), so that the insert
     * in saveToDatabase leaves a single row. A null context or a null writable database makes it
     * do nothing.
     */
    private void clearDatabase(Context context) {

        if (context == null) return;
        if (dbHelper == null)
            dbHelper = new AssetDatabaseHelper(context);
        SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
        if (dbWrite == null) return;
        dbWrite.delete("app_assets", null, null);
    }

    /**
     * Runs once per pass, at LoadingDone. Image ids were already adopted one by one during the
     * chain; this method covers the other settings. Each setting that differs from savedAssets
     * sets changed, and a changed pass copies all of them at once. For example, if only
     * cornerRadius differs, changed becomes true and every flag, color, text, title and position
     * is taken from the snapshot, not just cornerRadius.
     */
    private boolean hasPendingChanges() {

        // An image stored in this pass already counts as a change; the settings below are copied
        // all the same.

        if(savedAssets.backgroundImageVisible != backgroundImageVisible)
            changed = true;
        if(savedAssets.homeBackgroundImageVisible != homeBackgroundImageVisible)
            changed = true;
        if(savedAssets.backgroundImageLargeVisible != backgroundImageLargeVisible)
            changed = true;
        if(savedAssets.homeBackgroundImageLargeVisible != homeBackgroundImageLargeVisible)
            changed = true;

        if(savedAssets.logoImageVisible != logoImageVisible)
            changed = true;
        if(savedAssets.aboutButtonImageVisible != aboutButtonImageVisible)
            changed = true;
        if(savedAssets.webButtonImageVisible != webButtonImageVisible)
            changed = true;
        if(savedAssets.locationsButtonImageVisible != locationsButtonImageVisible)
            changed = true;
        if(savedAssets.orderNowButtonImageVisible != orderNowButtonImageVisible)
            changed = true;
        if(savedAssets.loginButtonImageVisible != loginButtonImageVisible)
            changed = true;
        if(savedAssets.logoutButtonImageVisible != logoutButtonImageVisible)
            changed = true;
        if(savedAssets.settingsButtonImageVisible != settingsButtonImageVisible)
            changed = true;
        if(savedAssets.offersButtonImageVisible != offersButtonImageVisible)
            changed = true;
        if(savedAssets.deviceToDeviceButtonImageVisible != deviceToDeviceButtonImageVisible)
            changed = true;
        if(savedAssets.myOrdersButtonImageVisible != myOrdersButtonImageVisible)
            changed = true;
        if(savedAssets.imHereButtonImageVisible != imHereButtonImageVisible)
            changed = true;

        if(savedAssets.aboutButtonDownImageVisible != aboutButtonDownImageVisible)
            changed = true;
        if(savedAssets.webButtonDownImageVisible != webButtonDownImageVisible)
            changed = true;
        if(savedAssets.locationsButtonDownImageVisible != locationsButtonDownImageVisible)
            changed = true;
        if(savedAssets.orderNowButtonDownImageVisible != orderNowButtonDownImageVisible)
            changed = true;
        if(savedAssets.loginButtonDownImageVisible != loginButtonDownImageVisible)
            changed = true;
        if(savedAssets.logoutButtonDownImageVisible != logoutButtonDownImageVisible)
            changed = true;
        if(savedAssets.settingsButtonDownImageVisible != settingsButtonDownImageVisible)
            changed = true;
        if(savedAssets.offersButtonDownImageVisible != offersButtonDownImageVisible)
            changed = true;
        if(savedAssets.deviceToDeviceButtonDownImageVisible != deviceToDeviceButtonDownImageVisible)
            changed = true;
        if(savedAssets.myOrdersButtonDownImageVisible != myOrdersButtonDownImageVisible)
            changed = true;
        if(savedAssets.imHereButtonDownImageVisible != imHereButtonDownImageVisible)
            changed = true;

        // The order of these checks has no effect on the result, since each one only sets changed
        // and none clears it.
        if(savedAssets.textColorInt != textColorInt)
            changed = true;
        if(savedAssets.backgroundColorInt != backgroundColorInt)
            changed = true;
        if(savedAssets.buttonBackgroundColorInt != buttonBackgroundColorInt)
            changed = true;
        if(savedAssets.buttonDownColorInt != buttonDownColorInt)
            changed = true;
        if(savedAssets.buttonTextColorInt != buttonTextColorInt)
            changed = true;

        // Strings are compared through AppUtils helpers instead of !=, which would only compare
        // references.
        if(!AppUtils.equalsNullSafe(savedAssets.aboutText, aboutText))
            changed = true;
        if(!AppUtils.equalsIgnoreCase(savedAssets.webUrl, webUrl))
            changed = true;
        if(savedAssets.useFrostedBackgrounds != useFrostedBackgrounds)
            changed = true;
        if(!AppUtils.equalsIgnoreCase(savedAssets.offersUrl, offersUrl))
            changed = true;
        if(savedAssets.offersUrlHeight != offersUrlHeight)
            changed = true;

        if(savedAssets.backgroundImageAltVisible != backgroundImageAltVisible)
            changed = true;
        if(savedAssets.homeBackgroundImageAltVisible != homeBackgroundImageAltVisible)
            changed = true;
        if(savedAssets.backgroundImageLargeAltVisible != backgroundImageLargeAltVisible)
            changed = true;
        if(savedAssets.homeBackgroundImageLargeAltVisible != homeBackgroundImageLargeAltVisible)
            changed = true;

        if(savedAssets.logoImageAltVisible != logoImageAltVisible)
            changed = true;
        if(savedAssets.aboutButtonImageAltVisible != aboutButtonImageAltVisible)
            changed = true;
        if(savedAssets.webButtonImageAltVisible != webButtonImageAltVisible)
            changed = true;
        if(savedAssets.locationsButtonImageAltVisible != locationsButtonImageAltVisible)
            changed = true;
        if(savedAssets.orderNowButtonImageAltVisible != orderNowButtonImageAltVisible)
            changed = true;
        if(savedAssets.loginButtonImageAltVisible != loginButtonImageAltVisible)
            changed = true;
        if(savedAssets.logoutButtonImageAltVisible != logoutButtonImageAltVisible)
            changed = true;
        if(savedAssets.settingsButtonImageAltVisible != settingsButtonImageAltVisible)
            changed = true;
        if(savedAssets.offersButtonImageAltVisible != offersButtonImageAltVisible)
            changed = true;
        if(savedAssets.deviceToDeviceButtonImageAltVisible != deviceToDeviceButtonImageAltVisible)
            changed = true;
        if(savedAssets.myOrdersButtonImageAltVisible != myOrdersButtonImageAltVisible)
            changed = true;
        if(savedAssets.imHereButtonImageAltVisible != imHereButtonImageAltVisible)
            changed = true;

        if(savedAssets.aboutButtonDownImageAltVisible != aboutButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.webButtonDownImageAltVisible != webButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.locationsButtonDownImageAltVisible != locationsButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.orderNowButtonDownImageAltVisible != orderNowButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.loginButtonDownImageAltVisible != loginButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.logoutButtonDownImageAltVisible != logoutButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.settingsButtonDownImageAltVisible != settingsButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.offersButtonDownImageAltVisible != offersButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.deviceToDeviceButtonDownImageAltVisible != deviceToDeviceButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.myOrdersButtonDownImageAltVisible != myOrdersButtonDownImageAltVisible)
            changed = true;
        if(savedAssets.imHereButtonDownImageAltVisible != imHereButtonDownImageAltVisible)
            changed = true;

        // Enum constants are singletons, so comparing alignment by reference is enough.
        if(savedAssets.buttonAlignment != buttonAlignment)
            changed = true;

        if(savedAssets.buttonHeight != buttonHeight)
            changed = true;
        if(savedAssets.cornerRadius != cornerRadius)
            changed = true;

        if(!AppUtils.equalsNullSafe(savedAssets.offersButtonTitle, offersButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.aboutButtonTitle, aboutButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.locationsButtonTitle, locationsButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.webButtonTitle, webButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.orderNowButtonTitle, orderNowButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.loginButtonTitle, loginButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.logoutButtonTitle, logoutButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.settingsButtonTitle, settingsButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.deviceToDeviceButtonTitle, deviceToDeviceButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.imHereButtonTitle, imHereButtonTitle))
            changed = true;
        if(!AppUtils.equalsNullSafe(savedAssets.myOrdersButtonTitle, myOrdersButtonTitle))
            changed = true;

        if(savedAssets.offersButtonPosition != offersButtonPosition)
            changed = true;
        if(savedAssets.aboutButtonPosition != aboutButtonPosition)
            changed = true;
        if(savedAssets.locationsButtonPosition != locationsButtonPosition)
            changed = true;
        if(savedAssets.webButtonPosition != webButtonPosition)
            changed = true;
        if(savedAssets.orderNowButtonPosition != orderNowButtonPosition)
            changed = true;
        if(savedAssets.loginButtonPosition != loginButtonPosition)
            changed = true;
        if(savedAssets.logoutButtonPosition != logoutButtonPosition)
            changed = true;
        if(savedAssets.settingsButtonPosition != settingsButtonPosition)
            changed = true;
        if(savedAssets.deviceToDeviceButtonPosition != deviceToDeviceButtonPosition)
            changed = true;
        if(savedAssets.imHereButtonPosition != imHereButtonPosition)
            changed = true;
        if(savedAssets.myOrdersButtonPosition != myOrdersButtonPosition)
            changed = true;

        // Copying happens only when something changed, but then covers every compared setting, so
        // after a change all these settings match the snapshot together.
        if (changed) {
            backgroundImageVisible = savedAssets.backgroundImageVisible;
            homeBackgroundImageVisible = savedAssets.homeBackgroundImageVisible;
            backgroundImageLargeVisible = savedAssets.backgroundImageLargeVisible;
            homeBackgroundImageLargeVisible = savedAssets.homeBackgroundImageLargeVisible;

            logoImageVisible = savedAssets.logoImageVisible;
            aboutButtonImageVisible = savedAssets.aboutButtonImageVisible;
            webButtonImageVisible = savedAssets.webButtonImageVisible;
            locationsButtonImageVisible = savedAssets.locationsButtonImageVisible;
            orderNowButtonImageVisible = savedAssets.orderNowButtonImageVisible;
            loginButtonImageVisible = savedAssets.loginButtonImageVisible;
            logoutButtonImageVisible = savedAssets.logoutButtonImageVisible;
            settingsButtonImageVisible = savedAssets.settingsButtonImageVisible;
            offersButtonImageVisible = savedAssets.offersButtonImageVisible;
            deviceToDeviceButtonImageVisible = savedAssets.deviceToDeviceButtonImageVisible;
            myOrdersButtonImageVisible = savedAssets.myOrdersButtonImageVisible;
            imHereButtonImageVisible = savedAssets.imHereButtonImageVisible;

            aboutButtonDownImageVisible = savedAssets.aboutButtonDownImageVisible;
            webButtonDownImageVisible = savedAssets.webButtonDownImageVisible;
            locationsButtonDownImageVisible = savedAssets.locationsButtonDownImageVisible;
            orderNowButtonDownImageVisible = savedAssets.orderNowButtonDownImageVisible;
            loginButtonDownImageVisible = savedAssets.loginButtonDownImageVisible;
            logoutButtonDownImageVisible = savedAssets.logoutButtonDownImageVisible;
            settingsButtonDownImageVisible = savedAssets.settingsButtonDownImageVisible;
            offersButtonDownImageVisible = savedAssets.offersButtonDownImageVisible;
            deviceToDeviceButtonDownImageVisible = savedAssets.deviceToDeviceButtonDownImageVisible;
            myOrdersButtonDownImageVisible = savedAssets.myOrdersButtonDownImageVisible;
            imHereButtonDownImageVisible = savedAssets.imHereButtonDownImageVisible;

            textColorInt = savedAssets.textColorInt;
            backgroundColorInt = savedAssets.backgroundColorInt;
            buttonBackgroundColorInt = savedAssets.buttonBackgroundColorInt;
            buttonDownColorInt = savedAssets.buttonDownColorInt;
            buttonTextColorInt = savedAssets.buttonTextColorInt;
            buttonAlignment = savedAssets.buttonAlignment;
            aboutText = savedAssets.aboutText;
            webUrl = savedAssets.webUrl;
            useFrostedBackgrounds = savedAssets.useFrostedBackgrounds;
            offersUrl = savedAssets.offersUrl;
            offersUrlHeight = savedAssets.offersUrlHeight;

            backgroundImageAltVisible = savedAssets.backgroundImageAltVisible;
            homeBackgroundImageAltVisible = savedAssets.homeBackgroundImageAltVisible;
            backgroundImageLargeAltVisible = savedAssets.backgroundImageLargeAltVisible;
            homeBackgroundImageLargeAltVisible = savedAssets.homeBackgroundImageLargeAltVisible;

            logoImageAltVisible = savedAssets.logoImageAltVisible;
            aboutButtonImageAltVisible = savedAssets.aboutButtonImageAltVisible;
            webButtonImageAltVisible = savedAssets.webButtonImageAltVisible;
            locationsButtonImageAltVisible = savedAssets.locationsButtonImageAltVisible;
            orderNowButtonImageAltVisible = savedAssets.orderNowButtonImageAltVisible;
            loginButtonImageAltVisible = savedAssets.loginButtonImageAltVisible;
            logoutButtonImageAltVisible = savedAssets.logoutButtonImageAltVisible;
            settingsButtonImageAltVisible = savedAssets.settingsButtonImageAltVisible;
            offersButtonImageAltVisible = savedAssets.offersButtonImageAltVisible;
            deviceToDeviceButtonImageAltVisible = savedAssets.deviceToDeviceButtonImageAltVisible;
            myOrdersButtonImageAltVisible = savedAssets.myOrdersButtonImageAltVisible;
            imHereButtonImageAltVisible = savedAssets.imHereButtonImageAltVisible;

            aboutButtonDownImageAltVisible = savedAssets.aboutButtonDownImageAltVisible;
            webButtonDownImageAltVisible = savedAssets.webButtonDownImageAltVisible;
            locationsButtonDownImageAltVisible = savedAssets.locationsButtonDownImageAltVisible;
            orderNowButtonDownImageAltVisible = savedAssets.orderNowButtonDownImageAltVisible;
            loginButtonDownImageAltVisible = savedAssets.loginButtonDownImageAltVisible;
            logoutButtonDownImageAltVisible = savedAssets.logoutButtonDownImageAltVisible;
            settingsButtonDownImageAltVisible = savedAssets.settingsButtonDownImageAltVisible;
            offersButtonDownImageAltVisible = savedAssets.offersButtonDownImageAltVisible;
            deviceToDeviceButtonDownImageAltVisible = savedAssets.deviceToDeviceButtonDownImageAltVisible;
            myOrdersButtonDownImageAltVisible = savedAssets.myOrdersButtonDownImageAltVisible;
            imHereButtonDownImageAltVisible = savedAssets.imHereButtonDownImageAltVisible;

            buttonHeight = savedAssets.buttonHeight;
            cornerRadius = savedAssets.cornerRadius;

            offersButtonTitle = savedAssets.offersButtonTitle;
            aboutButtonTitle = savedAssets.aboutButtonTitle;
            locationsButtonTitle = savedAssets.locationsButtonTitle;
            webButtonTitle = savedAssets.webButtonTitle;
            orderNowButtonTitle = savedAssets.orderNowButtonTitle;
            loginButtonTitle = savedAssets.loginButtonTitle;
            logoutButtonTitle = savedAssets.logoutButtonTitle;
            settingsButtonTitle = savedAssets.settingsButtonTitle;
            deviceToDeviceButtonTitle = savedAssets.deviceToDeviceButtonTitle;
            imHereButtonTitle = savedAssets.imHereButtonTitle;
            myOrdersButtonTitle = savedAssets.myOrdersButtonTitle;

            offersButtonPosition = savedAssets.offersButtonPosition;
            aboutButtonPosition = savedAssets.aboutButtonPosition;
            locationsButtonPosition = savedAssets.locationsButtonPosition;
            webButtonPosition = savedAssets.webButtonPosition;
            orderNowButtonPosition = savedAssets.orderNowButtonPosition;
            loginButtonPosition = savedAssets.loginButtonPosition;
            logoutButtonPosition = savedAssets.logoutButtonPosition;
            settingsButtonPosition = savedAssets.settingsButtonPosition;
            deviceToDeviceButtonPosition = savedAssets.deviceToDeviceButtonPosition;
            imHereButtonPosition = savedAssets.imHereButtonPosition;
            myOrdersButtonPosition = savedAssets.myOrdersButtonPosition;
        }

        // continueLoading uses this result to decide whether the row is rewritten and the listener
        // called.
        return changed;
    }

    // Cases fall through until an image whose id differs from the fetched assets is found.
    private void advanceLoadingState() {

        // Entry is at the current state, whose own check runs first. Right after
        // onAppAssetsResponse that is the background image; after an image reply it is the image
        // just handled, whose id continueLoading already made equal, so the scan moves on.
        // Example: if only the logo and web button ids differ, the first call stops at
        // LoadingLogo; after the logo reply it passes the logo and both about cases and stops at
        // LoadingWebButton; after that reply it falls through every remaining case to LoadingDone.
        switch (loadingState) {
            case LoadingBackground:
                if (backgroundImageId != savedAssets.backgroundImageId) {
                    // Each branch names its own state, so a scan that fell through from an earlier
                    // case stops with loadingState pointing at this image.
                    loadingState = LoadingState.LoadingBackground;
                    break;
                }
            case LoadingHomeBackground:
                if (homeBackgroundImageId != savedAssets.homeBackgroundImageId) {
                    loadingState = LoadingState.LoadingHomeBackground;
                    break;
                }
            case LoadingLogo:
                if (logoImageId != savedAssets.logoImageId) {
                    loadingState = LoadingState.LoadingLogo;
                    break;
                }
            case LoadingAboutButton:
                if (aboutButtonImageId != savedAssets.aboutButtonImageId) {
                    loadingState = LoadingState.LoadingAboutButton;
                    break;
                }
            case LoadingAboutButtonDown:
                if (aboutButtonDownImageId != savedAssets.aboutButtonDownImageId) {
                    loadingState = LoadingState.LoadingAboutButtonDown;
                    break;
                }
            case LoadingWebButton:
                if (webButtonImageId != savedAssets.webButtonImageId) {
                    loadingState = LoadingState.LoadingWebButton;
                    break;
                }
            case LoadingWebButtonDown:
                if (webButtonDownImageId != savedAssets.webButtonDownImageId) {
                    loadingState = LoadingState.LoadingWebButtonDown;
                    break;
                }
            case LoadingLocationsButton:
                if (locationsButtonImageId != savedAssets.locationsButtonImageId) {
                    loadingState = LoadingState.LoadingLocationsButton;
                    break;
                }
            case LoadingLocationsButtonDown:
                if (locationsButtonDownImageId != savedAssets.locationsButtonDownImageId) {
                    loadingState = LoadingState.LoadingLocationsButtonDown;
                    break;
                }
            case LoadingOrderNowButton:
                if (orderNowButtonImageId != savedAssets.orderNowButtonImageId) {
                    loadingState = LoadingState.LoadingOrderNowButton;
                    break;
                }
            case LoadingOrderNowButtonDown:
                if (orderNowButtonDownImageId != savedAssets.orderNowButtonDownImageId) {
                    loadingState = LoadingState.LoadingOrderNowButtonDown;
                    break;
                }
            case LoadingLoginButton:
                if (loginButtonImageId != savedAssets.loginButtonImageId) {
                    loadingState = LoadingState.LoadingLoginButton;
                    break;
                }
            case LoadingLogoutButton:
                if (logoutButtonImageId != savedAssets.logoutButtonImageId) {
                    loadingState = LoadingState.LoadingLogoutButton;
                    break;
                }
            case LoadingSettingsButton:
                if (settingsButtonImageId != savedAssets.settingsButtonImageId) {
                    loadingState = LoadingState.LoadingSettingsButton;
                    break;
                }
            case LoadingSettingsButtonDown:
                if (settingsButtonDownImageId != savedAssets.settingsButtonDownImageId) {
                    loadingState = LoadingState.LoadingSettingsButtonDown;
                    break;
                }
            case LoadingLoginButtonDown:
                if (loginButtonDownImageId != savedAssets.loginButtonDownImageId) {
                    loadingState = LoadingState.LoadingLoginButtonDown;
                    break;
                }
            case LoadingLogoutButtonDown:
                if (logoutButtonDownImageId != savedAssets.logoutButtonDownImageId) {
                    loadingState = LoadingState.LoadingLogoutButtonDown;
                    break;
                }
            case LoadingOffersButton:
                if (offersButtonImageId != savedAssets.offersButtonImageId) {
                    loadingState = LoadingState.LoadingOffersButton;
                    break;
                }
            case LoadingOffersButtonDown:
                if (offersButtonDownImageId != savedAssets.offersButtonDownImageId) {
                    loadingState = LoadingState.LoadingOffersButtonDown;
                    break;
                }
            // This case comes after LoadingBackground in the fall-through order. When
            // useLargeImages is set, only this case's image goes into backgroundBitmap. The Alt
            // pair further down follows the same order.
            case LoadingBackgroundLarge:
                if (backgroundImageLargeId != savedAssets.backgroundImageLargeId) {
                    loadingState = LoadingState.LoadingBackgroundLarge;
                    break;
                }
            case LoadingHomeBackgroundLarge:
                if (homeBackgroundImageLargeId != savedAssets.homeBackgroundImageLargeId) {
                    loadingState = LoadingState.LoadingHomeBackgroundLarge;
                    break;
                }
            case LoadingOffersBadge:
                if (offersBadgeImageId != savedAssets.offersBadgeImageId) {
                    loadingState = LoadingState.LoadingOffersBadge;
                    break;
                }
            case LoadingDeviceToDeviceButton:
                if (deviceToDeviceButtonImageId != savedAssets.deviceToDeviceButtonImageId) {
                    loadingState = LoadingState.LoadingDeviceToDeviceButton;
                    break;
                }
            case LoadingDeviceToDeviceButtonDown:
                if (deviceToDeviceButtonDownImageId != savedAssets.deviceToDeviceButtonDownImageId) {
                    loadingState = LoadingState.LoadingDeviceToDeviceButtonDown;
                    break;
                }
            case LoadingMyOrdersButton:
                if (myOrdersButtonImageId != savedAssets.myOrdersButtonImageId) {
                    loadingState = LoadingState.LoadingMyOrdersButton;
                    break;
                }
            case LoadingMyOrdersButtonDown:
                if (myOrdersButtonDownImageId != savedAssets.myOrdersButtonDownImageId) {
                    loadingState = LoadingState.LoadingMyOrdersButtonDown;
                    break;
                }
            case LoadingImHereButton:
                if (imHereButtonImageId != savedAssets.imHereButtonImageId) {
                    loadingState = LoadingState.LoadingImHereButton;
                    break;
                }
            case LoadingImHereButtonDown:
                if (imHereButtonDownImageId != savedAssets.imHereButtonDownImageId) {
                    loadingState = LoadingState.LoadingImHereButtonDown;
                    break;
                }
            case LoadingBackgroundAlt:
                if (backgroundImageAltId != savedAssets.backgroundImageAltId) {
                    loadingState = LoadingState.LoadingBackgroundAlt;
                    break;
                }
            case LoadingHomeBackgroundAlt:
                if (homeBackgroundImageAltId != savedAssets.homeBackgroundImageAltId) {
                    loadingState = LoadingState.LoadingHomeBackgroundAlt;
                    break;
                }
            case LoadingLogoAlt:
                if (logoImageAltId != savedAssets.logoImageAltId) {
                    loadingState = LoadingState.LoadingLogoAlt;
                    break;
                }
            case LoadingAboutButtonAlt:
                if (aboutButtonImageAltId != savedAssets.aboutButtonImageAltId) {
                    loadingState = LoadingState.LoadingAboutButtonAlt;
                    break;
                }
            case LoadingAboutButtonDownAlt:
                if (aboutButtonDownImageAltId != savedAssets.aboutButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingAboutButtonDownAlt;
                    break;
                }
            case LoadingWebButtonAlt:
                if (webButtonImageAltId != savedAssets.webButtonImageAltId) {
                    loadingState = LoadingState.LoadingWebButtonAlt;
                    break;
                }
            case LoadingWebButtonDownAlt:
                if (webButtonDownImageAltId != savedAssets.webButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingWebButtonDownAlt;
                    break;
                }
            case LoadingLocationsButtonAlt:
                if (locationsButtonImageAltId != savedAssets.locationsButtonImageAltId) {
                    loadingState = LoadingState.LoadingLocationsButtonAlt;
                    break;
                }
            case LoadingLocationsButtonDownAlt:
                if (locationsButtonDownImageAltId != savedAssets.locationsButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingLocationsButtonDownAlt;
                    break;
                }
            case LoadingOrderNowButtonAlt:
                if (orderNowButtonImageAltId != savedAssets.orderNowButtonImageAltId) {
                    loadingState = LoadingState.LoadingOrderNowButtonAlt;
                    break;
                }
            case LoadingOrderNowButtonDownAlt:
                if (orderNowButtonDownImageAltId != savedAssets.orderNowButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingOrderNowButtonDownAlt;
                    break;
                }
            case LoadingLoginButtonAlt:
                if (loginButtonImageAltId != savedAssets.loginButtonImageAltId) {
                    loadingState = LoadingState.LoadingLoginButtonAlt;
                    break;
                }
            case LoadingLogoutButtonAlt:
                if (logoutButtonImageAltId != savedAssets.logoutButtonImageAltId) {
                    loadingState = LoadingState.LoadingLogoutButtonAlt;
                    break;
                }
            case LoadingSettingsButtonAlt:
                if (settingsButtonImageAltId != savedAssets.settingsButtonImageAltId) {
                    loadingState = LoadingState.LoadingSettingsButtonAlt;
                    break;
                }
            case LoadingSettingsButtonDownAlt:
                if (settingsButtonDownImageAltId != savedAssets.settingsButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingSettingsButtonDownAlt;
                    break;
                }
            case LoadingLoginButtonDownAlt:
                if (loginButtonDownImageAltId != savedAssets.loginButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingLoginButtonDownAlt;
                    break;
                }
            case LoadingLogoutButtonDownAlt:
                if (logoutButtonDownImageAltId != savedAssets.logoutButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingLogoutButtonDownAlt;
                    break;
                }
            case LoadingOffersButtonAlt:
                if (offersButtonImageAltId != savedAssets.offersButtonImageAltId) {
                    loadingState = LoadingState.LoadingOffersButtonAlt;
                    break;
                }
            case LoadingOffersButtonDownAlt:
                if (offersButtonDownImageAltId != savedAssets.offersButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingOffersButtonDownAlt;
                    break;
                }
            case LoadingBackgroundLargeAlt:
                if (backgroundImageLargeAltId != savedAssets.backgroundImageLargeAltId) {
                    loadingState = LoadingState.LoadingBackgroundLargeAlt;
                    break;
                }
            case LoadingHomeBackgroundLargeAlt:
                if (homeBackgroundImageLargeAltId != savedAssets.homeBackgroundImageLargeAltId) {
                    loadingState = LoadingState.LoadingHomeBackgroundLargeAlt;
                    break;
                }
            case LoadingDeviceToDeviceButtonAlt:
                if (deviceToDeviceButtonImageAltId != savedAssets.deviceToDeviceButtonImageAltId) {
                    loadingState = LoadingState.LoadingDeviceToDeviceButtonAlt;
                    break;
                }
            case LoadingDeviceToDeviceButtonDownAlt:
                if (deviceToDeviceButtonDownImageAltId != savedAssets.deviceToDeviceButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingDeviceToDeviceButtonDownAlt;
                    break;
                }
            case LoadingMyOrdersButtonAlt:
                if (myOrdersButtonImageAltId != savedAssets.myOrdersButtonImageAltId) {
                    loadingState = LoadingState.LoadingMyOrdersButtonAlt;
                    break;
                }
            case LoadingMyOrdersButtonDownAlt:
                if (myOrdersButtonDownImageAltId != savedAssets.myOrdersButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingMyOrdersButtonDownAlt;
                    break;
                }
            case LoadingImHereButtonAlt:
                if (imHereButtonImageAltId != savedAssets.imHereButtonImageAltId) {
                    loadingState = LoadingState.LoadingImHereButtonAlt;
                    break;
                }
            case LoadingImHereButtonDownAlt:
                if (imHereButtonDownImageAltId != savedAssets.imHereButtonDownImageAltId) {
                    loadingState = LoadingState.LoadingImHereButtonDownAlt;
                    break;
                }
            // Reached by falling through every case, or by entering at LoadingDone; either way no
            // image is left and continueLoading runs the save check.
            case LoadingDone:
                loadingState = LoadingState.LoadingDone;
                break;
        }
    }

    /**
     * Acts on the state advanceLoadingState chose. For an image state it copies that image's id
     * from the snapshot into this instance, then requests it. The copy lets the next advance skip
     * this image and gives onAppImageResponse the id to save under. Example: if aboutButtonImageId
     * goes from 12 to 15, this sets the field to 15 and requests image 15; after the reply,
     * advanceLoadingState starting at LoadingAboutButton finds 15 equal to 15 and moves on.
     */
    private void continueLoading() {

        // -1 is only a starting value: each image case overwrites it, and LoadingDone and default
        // return before the request.
        int imageId = -1;
        switch (loadingState) {
            case LoadingBackground:
                // From here on this instance carries the fetched id, before the image itself has
                // arrived.
                backgroundImageId = savedAssets.backgroundImageId;
                imageId = savedAssets.backgroundImageId;
                break;
            case LoadingHomeBackground:
                homeBackgroundImageId = savedAssets.homeBackgroundImageId;
                imageId = savedAssets.homeBackgroundImageId;
                break;
            case LoadingLogo:
                logoImageId = savedAssets.logoImageId;
                imageId = savedAssets.logoImageId;
                break;
            case LoadingAboutButton:
                aboutButtonImageId = savedAssets.aboutButtonImageId;
                imageId = savedAssets.aboutButtonImageId;
                break;
            case LoadingAboutButtonDown:
                aboutButtonDownImageId = savedAssets.aboutButtonDownImageId;
                imageId = savedAssets.aboutButtonDownImageId;
                break;
            case LoadingWebButton:
                webButtonImageId = savedAssets.webButtonImageId;
                imageId = savedAssets.webButtonImageId;
                break;
            case LoadingWebButtonDown:
                webButtonDownImageId = savedAssets.webButtonDownImageId;
                imageId = savedAssets.webButtonDownImageId;
                break;
            case LoadingLocationsButton:
                locationsButtonImageId = savedAssets.locationsButtonImageId;
                imageId = savedAssets.locationsButtonImageId;
                break;
            case LoadingLocationsButtonDown:
                locationsButtonDownImageId = savedAssets.locationsButtonDownImageId;
                imageId = savedAssets.locationsButtonDownImageId;
                break;
            case LoadingOrderNowButton:
                orderNowButtonImageId = savedAssets.orderNowButtonImageId;
                imageId = savedAssets.orderNowButtonImageId;
                break;
            case LoadingOrderNowButtonDown:
                orderNowButtonDownImageId = savedAssets.orderNowButtonDownImageId;
                imageId = savedAssets.orderNowButtonDownImageId;
                break;
            case LoadingLoginButton:
                loginButtonImageId = savedAssets.loginButtonImageId;
                imageId = savedAssets.loginButtonImageId;
                break;
            case LoadingLogoutButton:
                logoutButtonImageId = savedAssets.logoutButtonImageId;
                imageId = savedAssets.logoutButtonImageId;
                break;
            case LoadingSettingsButton:
                settingsButtonImageId = savedAssets.settingsButtonImageId;
                imageId = savedAssets.settingsButtonImageId;
                break;
            case LoadingSettingsButtonDown:
                settingsButtonDownImageId = savedAssets.settingsButtonDownImageId;
                imageId = savedAssets.settingsButtonDownImageId;
                break;
            case LoadingLoginButtonDown:
                loginButtonDownImageId = savedAssets.loginButtonDownImageId;
                imageId = savedAssets.loginButtonDownImageId;
                break;
            case LoadingLogoutButtonDown:
                logoutButtonDownImageId = savedAssets.logoutButtonDownImageId;
                imageId = savedAssets.logoutButtonDownImageId;
                break;
            case LoadingOffersButton:
                offersButtonImageId = savedAssets.offersButtonImageId;
                imageId = savedAssets.offersButtonImageId;
                break;
            case LoadingOffersButtonDown:
                offersButtonDownImageId = savedAssets.offersButtonDownImageId;
                imageId = savedAssets.offersButtonDownImageId;
                break;
            // The large backgrounds are requested whenever their ids differ, whatever
            // useLargeImages says; the flag only changes which bitmap field onAppImageResponse
            // fills.
            case LoadingBackgroundLarge:
                backgroundImageLargeId = savedAssets.backgroundImageLargeId;
                imageId = savedAssets.backgroundImageLargeId;
                break;
            case LoadingHomeBackgroundLarge:
                homeBackgroundImageLargeId = savedAssets.homeBackgroundImageLargeId;
                imageId = savedAssets.homeBackgroundImageLargeId;
                break;
            case LoadingOffersBadge:
                offersBadgeImageId = savedAssets.offersBadgeImageId;
                imageId = savedAssets.offersBadgeImageId;
                break;
            case LoadingDeviceToDeviceButton:
                deviceToDeviceButtonImageId = savedAssets.deviceToDeviceButtonImageId;
                imageId = savedAssets.deviceToDeviceButtonImageId;
                break;
            case LoadingDeviceToDeviceButtonDown:
                deviceToDeviceButtonDownImageId = savedAssets.deviceToDeviceButtonDownImageId;
                imageId = savedAssets.deviceToDeviceButtonDownImageId;
                break;
            case LoadingMyOrdersButton:
                myOrdersButtonImageId = savedAssets.myOrdersButtonImageId;
                imageId = savedAssets.myOrdersButtonImageId;
                break;
            case LoadingMyOrdersButtonDown:
                myOrdersButtonDownImageId = savedAssets.myOrdersButtonDownImageId;
                imageId = savedAssets.myOrdersButtonDownImageId;
                break;
            case LoadingImHereButton:
                imHereButtonImageId = savedAssets.imHereButtonImageId;
                imageId = savedAssets.imHereButtonImageId;
                break;
            case LoadingImHereButtonDown:
                imHereButtonDownImageId = savedAssets.imHereButtonDownImageId;
                imageId = savedAssets.imHereButtonDownImageId;
                break;
            case LoadingBackgroundAlt:
                backgroundImageAltId = savedAssets.backgroundImageAltId;
                imageId = savedAssets.backgroundImageAltId;
                break;
            case LoadingHomeBackgroundAlt:
                homeBackgroundImageAltId = savedAssets.homeBackgroundImageAltId;
                imageId = savedAssets.homeBackgroundImageAltId;
                break;
            case LoadingLogoAlt:
                logoImageAltId = savedAssets.logoImageAltId;
                imageId = savedAssets.logoImageAltId;
                break;
            case LoadingAboutButtonAlt:
                aboutButtonImageAltId = savedAssets.aboutButtonImageAltId;
                imageId = savedAssets.aboutButtonImageAltId;
                break;
            case LoadingAboutButtonDownAlt:
                aboutButtonDownImageAltId = savedAssets.aboutButtonDownImageAltId;
                imageId = savedAssets.aboutButtonDownImageAltId;
                break;
            case LoadingWebButtonAlt:
                webButtonImageAltId = savedAssets.webButtonImageAltId;
                imageId = savedAssets.webButtonImageAltId;
                break;
            case LoadingWebButtonDownAlt:
                webButtonDownImageAltId = savedAssets.webButtonDownImageAltId;
                imageId = savedAssets.webButtonDownImageAltId;
                break;
            case LoadingLocationsButtonAlt:
                locationsButtonImageAltId = savedAssets.locationsButtonImageAltId;
                imageId = savedAssets.locationsButtonImageAltId;
                break;
            case LoadingLocationsButtonDownAlt:
                locationsButtonDownImageAltId = savedAssets.locationsButtonDownImageAltId;
                imageId = savedAssets.locationsButtonDownImageAltId;
                break;
            case LoadingOrderNowButtonAlt:
                orderNowButtonImageAltId = savedAssets.orderNowButtonImageAltId;
                imageId = savedAssets.orderNowButtonImageAltId;
                break;
            case LoadingOrderNowButtonDownAlt:
                orderNowButtonDownImageAltId = savedAssets.orderNowButtonDownImageAltId;
                imageId = savedAssets.orderNowButtonDownImageAltId;
                break;
            case LoadingLoginButtonAlt:
                loginButtonImageAltId = savedAssets.loginButtonImageAltId;
                imageId = savedAssets.loginButtonImageAltId;
                break;
            case LoadingLogoutButtonAlt:
                logoutButtonImageAltId = savedAssets.logoutButtonImageAltId;
                imageId = savedAssets.logoutButtonImageAltId;
                break;
            case LoadingSettingsButtonAlt:
                settingsButtonImageAltId = savedAssets.settingsButtonImageAltId;
                imageId = savedAssets.settingsButtonImageAltId;
                break;
            case LoadingSettingsButtonDownAlt:
                settingsButtonDownImageAltId = savedAssets.settingsButtonDownImageAltId;
                imageId = savedAssets.settingsButtonDownImageAltId;
                break;
            case LoadingLoginButtonDownAlt:
                loginButtonDownImageAltId = savedAssets.loginButtonDownImageAltId;
                imageId = savedAssets.loginButtonDownImageAltId;
                break;
            case LoadingLogoutButtonDownAlt:
                logoutButtonDownImageAltId = savedAssets.logoutButtonDownImageAltId;
                imageId = savedAssets.logoutButtonDownImageAltId;
                break;
            case LoadingOffersButtonAlt:
                offersButtonImageAltId = savedAssets.offersButtonImageAltId;
                imageId = savedAssets.offersButtonImageAltId;
                break;
            case LoadingOffersButtonDownAlt:
                offersButtonDownImageAltId = savedAssets.offersButtonDownImageAltId;
                imageId = savedAssets.offersButtonDownImageAltId;
                break;
            case LoadingBackgroundLargeAlt:
                backgroundImageLargeAltId = savedAssets.backgroundImageLargeAltId;
                imageId = savedAssets.backgroundImageLargeAltId;
                break;
            case LoadingHomeBackgroundLargeAlt:
                homeBackgroundImageLargeAltId = savedAssets.homeBackgroundImageLargeAltId;
                imageId = savedAssets.homeBackgroundImageLargeAltId;
                break;
            case LoadingDeviceToDeviceButtonAlt:
                deviceToDeviceButtonImageAltId = savedAssets.deviceToDeviceButtonImageAltId;
                imageId = savedAssets.deviceToDeviceButtonImageAltId;
                break;
            case LoadingDeviceToDeviceButtonDownAlt:
                deviceToDeviceButtonDownImageAltId = savedAssets.deviceToDeviceButtonDownImageAltId;
                imageId = savedAssets.deviceToDeviceButtonDownImageAltId;
                break;
            case LoadingMyOrdersButtonAlt:
                myOrdersButtonImageAltId = savedAssets.myOrdersButtonImageAltId;
                imageId = savedAssets.myOrdersButtonImageAltId;
                break;
            case LoadingMyOrdersButtonDownAlt:
                myOrdersButtonDownImageAltId = savedAssets.myOrdersButtonDownImageAltId;
                imageId = savedAssets.myOrdersButtonDownImageAltId;
                break;
            case LoadingImHereButtonAlt:
                imHereButtonImageAltId = savedAssets.imHereButtonImageAltId;
                imageId = savedAssets.imHereButtonImageAltId;
                break;
            case LoadingImHereButtonDownAlt:
                imHereButtonDownImageAltId = savedAssets.imHereButtonDownImageAltId;
                imageId = savedAssets.imHereButtonDownImageAltId;
                break;
            // hasPendingChanges also copies the settings over, so it must run before
            // saveToDatabase writes the row. The listener is called after the save and not at all
            // when nothing differed.
            case LoadingDone:
                if (hasPendingChanges()) {
                    saveToDatabase(context);
                    if (listener != null)
                        listener.onLoaded();
                }
                return;
            // A state without an image case ends the step without a request.
            default:
                return;
        }

        // Only image cases reach this call, each with the id it has just adopted.
        requestImage(imageId);
    }

    /**
     * Replaces the stored config with this instance's current values: clearDatabase empties
     * app_assets, then one row with the ids, flags, colors, texts, titles and positions is
     * inserted. Bitmaps are not part of the row; onAppImageResponse stores them separately by id.
     * The method is public, so it can also be called outside the sync chain; a null context or
     * database skips the write.
     */
    public void saveToDatabase(Context context) {

        if (context == null) return;
        // Clearing first keeps the table at one row, which loadFromDatabase relies on when it
        // reads only the first.
        clearDatabase(context);
        if (dbHelper == null)
            dbHelper = new AssetDatabaseHelper(context);
        SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
        if (dbWrite == null) return;
        // Column names equal the field names; loadFromDatabase must request the same names in its
        // projection.
        ContentValues values = new ContentValues();

        // The order of these puts has no bearing on reading: the read side gets its indices from
        // its own projection, not from this order.
        values.put("backgroundImageId", backgroundImageId);
        values.put("homeBackgroundImageId", homeBackgroundImageId);

        values.put("logoImageId", logoImageId);
        values.put("aboutButtonImageId", aboutButtonImageId);
        values.put("aboutButtonDownImageId", aboutButtonDownImageId);
        values.put("webButtonImageId", webButtonImageId);
        values.put("webButtonDownImageId", webButtonDownImageId);
        values.put("locationsButtonImageId", locationsButtonImageId);
        values.put("locationsButtonDownImageId", locationsButtonDownImageId);
        values.put("orderNowButtonImageId", orderNowButtonImageId);
        values.put("orderNowButtonDownImageId", orderNowButtonDownImageId);
        values.put("loginButtonImageId", loginButtonImageId);
        values.put("loginButtonDownImageId", loginButtonDownImageId);
        values.put("logoutButtonImageId", logoutButtonImageId);
        values.put("logoutButtonDownImageId", logoutButtonDownImageId);
        values.put("offersButtonImageId", offersButtonImageId);
        values.put("offersButtonDownImageId", offersButtonDownImageId);
        values.put("imHereButtonImageId", imHereButtonImageId);
        values.put("imHereButtonDownImageId", imHereButtonDownImageId);


        values.put("backgroundColorInt", backgroundColorInt);
        values.put("textColorInt", textColorInt);
        values.put("buttonBackgroundColorInt", buttonBackgroundColorInt);
        values.put("buttonDownColorInt", buttonDownColorInt);
        values.put("buttonTextColorInt", buttonTextColorInt);

        // Alignment is stored by name so that loadFromDatabase can turn it back with valueOf;
        // buttonAlignment must be non-null here.
        values.put("buttonAlignment", buttonAlignment.name());
        values.put("aboutText", aboutText);
        values.put("webUrl", webUrl);
        // Flags are put as Boolean values; loadFromDatabase reads them with getShort, taking any
        // non-zero value as true for useFrostedBackgrounds but only 1 as true for the visibility
        // flags.
        values.put("useFrostedBackgrounds", useFrostedBackgrounds);
        values.put("backgroundImageLargeId", backgroundImageLargeId);
        values.put("homeBackgroundImageLargeId", homeBackgroundImageLargeId);

        values.put("offersUrl", offersUrl);
        values.put("offersUrlHeight", offersUrlHeight);
        values.put("offersBadgeImageId", offersBadgeImageId);
        values.put("settingsButtonImageId", settingsButtonImageId);
        values.put("settingsButtonDownImageId", settingsButtonDownImageId);
        values.put("deviceToDeviceButtonImageId", deviceToDeviceButtonImageId);
        values.put("deviceToDeviceButtonDownImageId", deviceToDeviceButtonDownImageId);
        values.put("myOrdersButtonImageId", myOrdersButtonImageId);
        values.put("myOrdersButtonDownImageId", myOrdersButtonDownImageId);

        values.put("backgroundImageVisible", backgroundImageVisible);
        values.put("homeBackgroundImageVisible", homeBackgroundImageVisible);
        values.put("logoImageVisible", logoImageVisible);
        values.put("aboutButtonImageVisible", aboutButtonImageVisible);
        values.put("aboutButtonDownImageVisible", aboutButtonDownImageVisible);
        values.put("webButtonImageVisible", webButtonImageVisible);
        values.put("webButtonDownImageVisible", webButtonDownImageVisible);
        values.put("locationsButtonImageVisible", locationsButtonImageVisible);
        values.put("locationsButtonDownImageVisible", locationsButtonDownImageVisible);
        values.put("orderNowButtonImageVisible", orderNowButtonImageVisible);
        values.put("orderNowButtonDownImageVisible", orderNowButtonDownImageVisible);
        values.put("loginButtonImageVisible", loginButtonImageVisible);
        values.put("loginButtonDownImageVisible", loginButtonDownImageVisible);
        values.put("logoutButtonImageVisible", logoutButtonImageVisible);
        values.put("logoutButtonDownImageVisible", logoutButtonDownImageVisible);
        values.put("offersButtonImageVisible", offersButtonImageVisible);
        values.put("offersButtonDownImageVisible", offersButtonDownImageVisible);
        values.put("backgroundImageLargeVisible", backgroundImageLargeVisible);
        values.put("homeBackgroundImageLargeVisible", homeBackgroundImageLargeVisible);
        values.put("settingsButtonImageVisible", settingsButtonImageVisible);
        values.put("settingsButtonDownImageVisible", settingsButtonDownImageVisible);
        values.put("deviceToDeviceButtonImageVisible", deviceToDeviceButtonImageVisible);
        values.put("deviceToDeviceButtonDownImageVisible", deviceToDeviceButtonDownImageVisible);
        values.put("myOrdersButtonImageVisible", myOrdersButtonImageVisible);
        values.put("myOrdersButtonDownImageVisible", myOrdersButtonDownImageVisible);
        values.put("imHereButtonImageVisible", imHereButtonImageVisible);
        values.put("imHereButtonDownImageVisible", imHereButtonDownImageVisible);

        // Alt ids and flags are written under the same names as their fields, like the normal
        // ones.
        values.put("backgroundImageAltId", backgroundImageAltId);
        values.put("homeBackgroundImageAltId", homeBackgroundImageAltId);

        values.put("logoImageAltId", logoImageAltId);
        values.put("aboutButtonImageAltId", aboutButtonImageAltId);
        values.put("aboutButtonDownImageAltId", aboutButtonDownImageAltId);
        values.put("webButtonImageAltId", webButtonImageAltId);
        values.put("webButtonDownImageAltId", webButtonDownImageAltId);
        values.put("locationsButtonImageAltId", locationsButtonImageAltId);
        values.put("locationsButtonDownImageAltId", locationsButtonDownImageAltId);
        values.put("orderNowButtonImageAltId", orderNowButtonImageAltId);
        values.put("orderNowButtonDownImageAltId", orderNowButtonDownImageAltId);
        values.put("loginButtonImageAltId", loginButtonImageAltId);
        values.put("loginButtonDownImageAltId", loginButtonDownImageAltId);
        values.put("logoutButtonImageAltId", logoutButtonImageAltId);
        values.put("logoutButtonDownImageAltId", logoutButtonDownImageAltId);
        values.put("offersButtonImageAltId", offersButtonImageAltId);
        values.put("offersButtonDownImageAltId", offersButtonDownImageAltId);
        values.put("backgroundImageLargeAltId", backgroundImageLargeAltId);
        values.put("homeBackgroundImageLargeAltId", homeBackgroundImageLargeAltId);
        values.put("settingsButtonImageAltId", settingsButtonImageAltId);
        values.put("settingsButtonDownImageAltId", settingsButtonDownImageAltId);
        values.put("deviceToDeviceButtonImageAltId", deviceToDeviceButtonImageAltId);
        values.put("deviceToDeviceButtonDownImageAltId", deviceToDeviceButtonDownImageAltId);
        values.put("myOrdersButtonImageAltId", myOrdersButtonImageAltId);
        values.put("myOrdersButtonDownImageAltId", myOrdersButtonDownImageAltId);
        values.put("imHereButtonImageAltId", imHereButtonImageAltId);
        values.put("imHereButtonDownImageAltId", imHereButtonDownImageAltId);

        values.put("backgroundImageAltVisible", backgroundImageAltVisible);
        values.put("homeBackgroundImageAltVisible", homeBackgroundImageAltVisible);
        values.put("logoImageAltVisible", logoImageAltVisible);
        values.put("aboutButtonImageAltVisible", aboutButtonImageAltVisible);
        values.put("aboutButtonDownImageAltVisible", aboutButtonDownImageAltVisible);
        values.put("webButtonImageAltVisible", webButtonImageAltVisible);
        values.put("webButtonDownImageAltVisible", webButtonDownImageAltVisible);
        values.put("locationsButtonImageAltVisible", locationsButtonImageAltVisible);
        values.put("locationsButtonDownImageAltVisible", locationsButtonDownImageAltVisible);
        values.put("orderNowButtonImageAltVisible", orderNowButtonImageAltVisible);
        values.put("orderNowButtonDownImageAltVisible", orderNowButtonDownImageAltVisible);
        values.put("loginButtonImageAltVisible", loginButtonImageAltVisible);
        values.put("loginButtonDownImageAltVisible", loginButtonDownImageAltVisible);
        values.put("logoutButtonImageAltVisible", logoutButtonImageAltVisible);
        values.put("logoutButtonDownImageAltVisible", logoutButtonDownImageAltVisible);
        values.put("offersButtonImageAltVisible", offersButtonImageAltVisible);
        values.put("offersButtonDownImageAltVisible", offersButtonDownImageAltVisible);
        values.put("backgroundImageLargeAltVisible", backgroundImageLargeAltVisible);
        values.put("homeBackgroundImageLargeAltVisible", homeBackgroundImageLargeAltVisible);
        values.put("settingsButtonImageAltVisible", settingsButtonImageAltVisible);
        values.put("settingsButtonDownImageAltVisible", settingsButtonDownImageAltVisible);
        values.put("deviceToDeviceButtonImageAltVisible", deviceToDeviceButtonImageAltVisible);
        values.put("deviceToDeviceButtonDownImageAltVisible", deviceToDeviceButtonDownImageAltVisible);
        values.put("myOrdersButtonImageAltVisible", myOrdersButtonImageAltVisible);
        values.put("myOrdersButtonDownImageAltVisible", myOrdersButtonDownImageAltVisible);
        values.put("imHereButtonImageAltVisible", imHereButtonImageAltVisible);
        values.put("imHereButtonDownImageAltVisible", imHereButtonDownImageAltVisible);

        values.put("buttonHeight", buttonHeight);
        values.put("cornerRadius", cornerRadius);

        values.put("offersButtonTitle", offersButtonTitle);
        values.put("aboutButtonTitle", aboutButtonTitle);
        values.put("locationsButtonTitle", locationsButtonTitle);
        values.put("webButtonTitle", webButtonTitle);
        values.put("orderNowButtonTitle", orderNowButtonTitle);
        values.put("loginButtonTitle", loginButtonTitle);
        values.put("logoutButtonTitle", logoutButtonTitle);
        values.put("settingsButtonTitle", settingsButtonTitle);
        values.put("deviceToDeviceButtonTitle", deviceToDeviceButtonTitle);
        values.put("imHereButtonTitle", imHereButtonTitle);
        values.put("myOrdersButtonTitle", myOrdersButtonTitle);

        values.put("offersButtonPosition", offersButtonPosition);
        values.put("aboutButtonPosition", aboutButtonPosition);
        values.put("locationsButtonPosition", locationsButtonPosition);
        values.put("webButtonPosition", webButtonPosition);
        values.put("orderNowButtonPosition", orderNowButtonPosition);
        values.put("loginButtonPosition", loginButtonPosition);
        values.put("logoutButtonPosition", logoutButtonPosition);
        values.put("settingsButtonPosition", settingsButtonPosition);
        values.put("deviceToDeviceButtonPosition", deviceToDeviceButtonPosition);
        values.put("imHereButtonPosition", imHereButtonPosition);
        values.put("myOrdersButtonPosition", myOrdersButtonPosition);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the result is
        // not passed back to the caller.
        long result = dbWrite.insert("app_assets", null, values);
        if (result < 0) {
            // insertion failed; not reported
        } else if (result == 0) {
            // row id 0; not reported
        } else {
            // row inserted
        }
    }

    /**
     * Starts a sync pass. The context and callback are kept on this instance because the later
     * steps run from service replies and need them to save and notify. The reply comes back
     * through onResponse as "GetAppAssets". Pass state lives in loadingState, savedAssets and
     * changed, which the next asset reply resets, so a second call restarts the chain from the top
     * once its reply arrives.
     */
    public void fetchAssets(Context context, LoadCallback callback) {

        // Stored before the request so that the reply handlers, which run later, can use them.
        this.context = context;
        this.listener = callback;
        // A separate client from the image requests; its receiver is also this object.
        PosServiceClient proxy = new PosServiceClient();
        proxy.setUrl(AppUtils.getServiceUrl());
        proxy.events = this;
        String appKey = AppUtils.generateAppKey();
        try {
            Log.d("WebServer", "GetAppAssets");
            proxy.getAppAssetsAsync(AppUtils.getAppName(this.context), appKey);
        } catch (Exception ex) {
            String msg = ex.toString();
            System.out.println(msg);
            Log.e("AppAssets", String.format("GetAppAssetsAsync failed: %s", msg));
        }
    }

    /**
     * Required by Callback; this class acts only in onResponse.
     */
    @Override
    public void onSuccess() {

    }

    /**
     * Only prints the exception; nothing here advances loadingState or calls the listener.
     */
    @Override
    public void onError(Exception ex) {

        ex.getLocalizedMessage();
        System.out.println(ex.toString());
    }

    /**
     * Required by Callback; does nothing, so loadingState stays where it was.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Routes replies by operation name to the two handlers and ignores other names. op must be
     * non-null for equals, and each cast relies on the name arriving with its matching response
     * type, or a ClassCastException is thrown.
     */
    @Override
    public void onResponse(String op, Object response) {

        if (op.equals("GetAppAssets"))
            onAppAssetsResponse((AppAssetsResponse)response);
        else if (op.equals("GetAppImage"))
            onAppImageResponse((ErrorImageResponse)response);
    }

    /**
     * Restores the config from the stored row, then loads the bitmaps. Returns false when there is
     * no context or database, no cursor or no row, or when reading throws; after a row is read it
     * returns false only if an image with an id other than -1 is missing, though the other images
     * are still loaded. Example: with useLargeImages true and image 42 missing for
     * backgroundImageLargeId, backgroundBitmap becomes null and hasImages false, and the logo and
     * button bitmaps are still filled.
     */
    public boolean loadFromDatabase(Context context, boolean useLargeImages) {

        // useLargeImages is recorded before the context check, so it changes even when the method
        // returns false.
        this.useLargeImages = useLargeImages;
        if (context == null) return false;
        if (dbHelper == null)
            dbHelper = new AssetDatabaseHelper(context);
        // A readable handle is enough here; it is closed on every return path inside and after the
        // try below.
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        if (dbRead == null) return false;
        // This order defines the cursor indices used below: 0 to 16 are the first image ids, 17 to
        // 38 colors, texts, URLs and the remaining ids, 39 to 65 visibility flags, 66 to 92 Alt
        // ids, 93 to 119 Alt flags, 120 and 121 height and radius, 122 to 132 titles and 133 to
        // 143 positions. Inserting a name shifts every later index.
        String[] projection = {"backgroundImageId",
                "homeBackgroundImageId",
                "logoImageId",
                "aboutButtonImageId",
                "aboutButtonDownImageId",
                "webButtonImageId",
                "webButtonDownImageId",
                "locationsButtonImageId",
                "locationsButtonDownImageId",
                "orderNowButtonImageId",
                "orderNowButtonDownImageId",
                "loginButtonImageId",
                "loginButtonDownImageId",
                "logoutButtonImageId",
                "logoutButtonDownImageId",
                "offersButtonImageId",
                "offersButtonDownImageId",

                "backgroundColorInt",
                "textColorInt",
                "buttonBackgroundColorInt",
                "buttonDownColorInt",
                "buttonTextColorInt",
                "buttonAlignment",
                "aboutText",
                "webUrl",
                "useFrostedBackgrounds",
                "backgroundImageLargeId",
                "homeBackgroundImageLargeId",
                "offersUrl",
                "offersUrlHeight",
                "offersBadgeImageId",
                "settingsButtonImageId",
                "settingsButtonDownImageId",
                "deviceToDeviceButtonImageId",
                "deviceToDeviceButtonDownImageId",
                "myOrdersButtonImageId",
                "myOrdersButtonDownImageId",
                "imHereButtonImageId",
                "imHereButtonDownImageId",

                "backgroundImageVisible",
                "homeBackgroundImageVisible",
                "logoImageVisible",
                "aboutButtonImageVisible",
                "aboutButtonDownImageVisible",
                "webButtonImageVisible",
                "webButtonDownImageVisible",
                "locationsButtonImageVisible",
                "locationsButtonDownImageVisible",
                "orderNowButtonImageVisible",
                "orderNowButtonDownImageVisible",
                "loginButtonImageVisible",
                "loginButtonDownImageVisible",
                "logoutButtonImageVisible",
                "logoutButtonDownImageVisible",
                "offersButtonImageVisible",
                "offersButtonDownImageVisible",
                "backgroundImageLargeVisible",
                "homeBackgroundImageLargeVisible",
                "settingsButtonImageVisible",
                "settingsButtonDownImageVisible",
                "deviceToDeviceButtonImageVisible",
                "deviceToDeviceButtonDownImageVisible",
                "myOrdersButtonImageVisible",
                "myOrdersButtonDownImageVisible",
                "imHereButtonImageVisible",
                "imHereButtonDownImageVisible",

                "backgroundImageAltId",
                "homeBackgroundImageAltId",
                "logoImageAltId",
                "aboutButtonImageAltId",
                "aboutButtonDownImageAltId",
                "webButtonImageAltId",
                "webButtonDownImageAltId",
                "locationsButtonImageAltId",
                "locationsButtonDownImageAltId",
                "orderNowButtonImageAltId",
                "orderNowButtonDownImageAltId",
                "loginButtonImageAltId",
                "loginButtonDownImageAltId",
                "logoutButtonImageAltId",
                "logoutButtonDownImageAltId",
                "offersButtonImageAltId",
                "offersButtonDownImageAltId",
                "backgroundImageLargeAltId",
                "homeBackgroundImageLargeAltId",
                "settingsButtonImageAltId",
                "settingsButtonDownImageAltId",
                "deviceToDeviceButtonImageAltId",
                "deviceToDeviceButtonDownImageAltId",
                "myOrdersButtonImageAltId",
                "myOrdersButtonDownImageAltId",
                "imHereButtonImageAltId",
                "imHereButtonDownImageAltId",

                "backgroundImageAltVisible",
                "homeBackgroundImageAltVisible",
                "logoImageAltVisible",
                "aboutButtonImageAltVisible",
                "aboutButtonDownImageAltVisible",
                "webButtonImageAltVisible",
                "webButtonDownImageAltVisible",
                "locationsButtonImageAltVisible",
                "locationsButtonDownImageAltVisible",
                "orderNowButtonImageAltVisible",
                "orderNowButtonDownImageAltVisible",
                "loginButtonImageAltVisible",
                "loginButtonDownImageAltVisible",
                "logoutButtonImageAltVisible",
                "logoutButtonDownImageAltVisible",
                "offersButtonImageAltVisible",
                "offersButtonDownImageAltVisible",
                "backgroundImageLargeAltVisible",
                "homeBackgroundImageLargeAltVisible",
                "settingsButtonImageAltVisible",
                "settingsButtonDownImageAltVisible",
                "deviceToDeviceButtonImageAltVisible",
                "deviceToDeviceButtonDownImageAltVisible",
                "myOrdersButtonImageAltVisible",
                "myOrdersButtonDownImageAltVisible",
                "imHereButtonImageAltVisible",
                "imHereButtonDownImageAltVisible",

                "buttonHeight",
                "cornerRadius",

                "offersButtonTitle",
                "aboutButtonTitle",
                "locationsButtonTitle",
                "webButtonTitle",
                "orderNowButtonTitle",
                "loginButtonTitle",
                "logoutButtonTitle",
                "settingsButtonTitle",
                "deviceToDeviceButtonTitle",
                "imHereButtonTitle",
                "myOrdersButtonTitle",

                "offersButtonPosition",
                "aboutButtonPosition",
                "locationsButtonPosition",
                "webButtonPosition",
                "orderNowButtonPosition",
                "loginButtonPosition",
                "logoutButtonPosition",
                "settingsButtonPosition",
                "deviceToDeviceButtonPosition",
                "imHereButtonPosition",
                "myOrdersButtonPosition"};
        Cursor cursor = null;

        try {
            // No selection, so every row matches; only the first is read, and saveToDatabase keeps
            // the table at one row.
            cursor = dbRead.query("app_assets",
                    projection, null, null, null, null, null);
            // A null cursor counts as no stored config.
            if (cursor == null) {
                dbRead.close();
                return false;
            }

            if (cursor.moveToFirst()) {

                // Index n is the n-th projection name counted from 0: 0 is backgroundImageId, 1
                // homeBackgroundImageId, 2 logoImageId.
                backgroundImageId = cursor.getInt(0);
                homeBackgroundImageId = cursor.getInt(1);

                logoImageId = cursor.getInt(2);
                aboutButtonImageId = cursor.getInt(3);
                aboutButtonDownImageId = cursor.getInt(4);
                webButtonImageId = cursor.getInt(5);
                webButtonDownImageId = cursor.getInt(6);
                locationsButtonImageId = cursor.getInt(7);
                locationsButtonDownImageId = cursor.getInt(8);
                orderNowButtonImageId = cursor.getInt(9);
                orderNowButtonDownImageId = cursor.getInt(10);
                loginButtonImageId = cursor.getInt(11);
                loginButtonDownImageId = cursor.getInt(12);
                logoutButtonImageId = cursor.getInt(13);
                logoutButtonDownImageId = cursor.getInt(14);
                offersButtonImageId = cursor.getInt(15);
                offersButtonDownImageId = cursor.getInt(16);

                // The projection lists the background color first: 17 is backgroundColorInt and 18
                // textColorInt, the reverse of the field declaration order.
                backgroundColorInt = cursor.getInt(17);
                textColorInt = cursor.getInt(18);
                buttonBackgroundColorInt = cursor.getInt(19);
                buttonDownColorInt = cursor.getInt(20);
                buttonTextColorInt = cursor.getInt(21);
                // valueOf is case-sensitive and throws for a null or unknown name; the name
                // written by saveToDatabase, such as "Right", matches. A throw lands in the catch
                // below and returns false, with the fields read before it already overwritten.
                buttonAlignment = ButtonAlignment.valueOf(cursor.getString(22));
                aboutText = cursor.getString(23);
                webUrl = cursor.getString(24);
                // A null column reads as false here; any non-zero value counts as true.
                useFrostedBackgrounds = !cursor.isNull(25) && cursor.getShort(25) != 0;
                backgroundImageLargeId = cursor.getInt(26);
                homeBackgroundImageLargeId = cursor.getInt(27);

                offersUrl = cursor.getString(28);
                offersUrlHeight = cursor.getInt(29);
                offersBadgeImageId = cursor.getInt(30);
                settingsButtonImageId = cursor.getInt(31);
                settingsButtonDownImageId = cursor.getInt(32);
                deviceToDeviceButtonImageId = cursor.getInt(33);
                deviceToDeviceButtonDownImageId = cursor.getInt(34);
                myOrdersButtonImageId = cursor.getInt(35);
                myOrdersButtonDownImageId = cursor.getInt(36);
                imHereButtonImageId = cursor.getInt(37);
                imHereButtonDownImageId = cursor.getInt(38);

                // A null column counts as visible; otherwise only 1 is true, so a stored 0 or 2
                // both read as false.
                backgroundImageVisible = cursor.isNull(39) || cursor.getShort(39) == 1;
                homeBackgroundImageVisible = cursor.isNull(40) || cursor.getShort(40) == 1;
                logoImageVisible = cursor.isNull(41) || cursor.getShort(41) == 1;
                aboutButtonImageVisible = cursor.isNull(42) || cursor.getShort(42) == 1;
                aboutButtonDownImageVisible = cursor.isNull(43) || cursor.getShort(43) == 1;
                webButtonImageVisible = cursor.isNull(44) || cursor.getShort(44) == 1;
                webButtonDownImageVisible = cursor.isNull(45) || cursor.getShort(45) == 1;
                locationsButtonImageVisible = cursor.isNull(46) || cursor.getShort(46) == 1;
                locationsButtonDownImageVisible = cursor.isNull(47) || cursor.getShort(47) == 1;
                orderNowButtonImageVisible = cursor.isNull(48) || cursor.getShort(48) == 1;
                orderNowButtonDownImageVisible = cursor.isNull(49) || cursor.getShort(49) == 1;
                loginButtonImageVisible = cursor.isNull(50) || cursor.getShort(50) == 1;
                loginButtonDownImageVisible = cursor.isNull(51) || cursor.getShort(51) == 1;
                logoutButtonImageVisible = cursor.isNull(52) || cursor.getShort(52) == 1;
                logoutButtonDownImageVisible = cursor.isNull(53) || cursor.getShort(53) == 1;
                offersButtonImageVisible = cursor.isNull(54) || cursor.getShort(54) == 1;
                offersButtonDownImageVisible = cursor.isNull(55) || cursor.getShort(55) == 1;
                backgroundImageLargeVisible = cursor.isNull(56) || cursor.getShort(56) == 1;
                homeBackgroundImageLargeVisible = cursor.isNull(57) || cursor.getShort(57) == 1;
                settingsButtonImageVisible = cursor.isNull(58) || cursor.getShort(58) == 1;
                settingsButtonDownImageVisible = cursor.isNull(59) || cursor.getShort(59) == 1;
                deviceToDeviceButtonImageVisible = cursor.isNull(60) || cursor.getShort(60) == 1;
                deviceToDeviceButtonDownImageVisible = cursor.isNull(61) || cursor.getShort(61) == 1;
                myOrdersButtonImageVisible = cursor.isNull(62) || cursor.getShort(62) == 1;
                myOrdersButtonDownImageVisible = cursor.isNull(63) || cursor.getShort(63) == 1;
                imHereButtonImageVisible = cursor.isNull(64) || cursor.getShort(64) == 1;
                imHereButtonDownImageVisible = cursor.isNull(65) || cursor.getShort(65) == 1;

                // Alt ids start at 66, right after the 27 visibility flags at 39 to 65.
                backgroundImageAltId = cursor.getInt(66);
                homeBackgroundImageAltId = cursor.getInt(67);

                logoImageAltId = cursor.getInt(68);
                aboutButtonImageAltId = cursor.getInt(69);
                aboutButtonDownImageAltId = cursor.getInt(70);
                webButtonImageAltId = cursor.getInt(71);
                webButtonDownImageAltId = cursor.getInt(72);
                locationsButtonImageAltId = cursor.getInt(73);
                locationsButtonDownImageAltId = cursor.getInt(74);
                orderNowButtonImageAltId = cursor.getInt(75);
                orderNowButtonDownImageAltId = cursor.getInt(76);
                loginButtonImageAltId = cursor.getInt(77);
                loginButtonDownImageAltId = cursor.getInt(78);
                logoutButtonImageAltId = cursor.getInt(79);
                logoutButtonDownImageAltId = cursor.getInt(80);
                offersButtonImageAltId = cursor.getInt(81);
                offersButtonDownImageAltId = cursor.getInt(82);
                backgroundImageLargeAltId = cursor.getInt(83);
                homeBackgroundImageLargeAltId = cursor.getInt(84);
                settingsButtonImageAltId = cursor.getInt(85);
                settingsButtonDownImageAltId = cursor.getInt(86);
                deviceToDeviceButtonImageAltId = cursor.getInt(87);
                deviceToDeviceButtonDownImageAltId = cursor.getInt(88);
                myOrdersButtonImageAltId = cursor.getInt(89);
                myOrdersButtonDownImageAltId = cursor.getInt(90);
                imHereButtonImageAltId = cursor.getInt(91);
                imHereButtonDownImageAltId = cursor.getInt(92);

                // Alt flags use the same rule: null means visible, otherwise only 1 is true.
                backgroundImageAltVisible = cursor.isNull(93) || cursor.getShort(93) == 1;
                homeBackgroundImageAltVisible = cursor.isNull(94) || cursor.getShort(94) == 1;
                logoImageAltVisible = cursor.isNull(95) || cursor.getShort(95) == 1;
                aboutButtonImageAltVisible = cursor.isNull(96) || cursor.getShort(96) == 1;
                aboutButtonDownImageAltVisible = cursor.isNull(97) || cursor.getShort(97) == 1;
                webButtonImageAltVisible = cursor.isNull(98) || cursor.getShort(98) == 1;
                webButtonDownImageAltVisible = cursor.isNull(99) || cursor.getShort(99) == 1;
                locationsButtonImageAltVisible = cursor.isNull(100) || cursor.getShort(100) == 1;
                locationsButtonDownImageAltVisible = cursor.isNull(101) || cursor.getShort(101) == 1;
                orderNowButtonImageAltVisible = cursor.isNull(102) || cursor.getShort(102) == 1;
                orderNowButtonDownImageAltVisible = cursor.isNull(103) || cursor.getShort(103) == 1;
                loginButtonImageAltVisible = cursor.isNull(104) || cursor.getShort(104) == 1;
                loginButtonDownImageAltVisible = cursor.isNull(105) || cursor.getShort(105) == 1;
                logoutButtonImageAltVisible = cursor.isNull(106) || cursor.getShort(106) == 1;
                logoutButtonDownImageAltVisible = cursor.isNull(107) || cursor.getShort(107) == 1;
                offersButtonImageAltVisible = cursor.isNull(108) || cursor.getShort(108) == 1;
                offersButtonDownImageAltVisible = cursor.isNull(109) || cursor.getShort(109) == 1;
                backgroundImageLargeAltVisible = cursor.isNull(110) || cursor.getShort(110) == 1;
                homeBackgroundImageLargeAltVisible = cursor.isNull(111) || cursor.getShort(111) == 1;
                settingsButtonImageAltVisible = cursor.isNull(112) || cursor.getShort(112) == 1;
                settingsButtonDownImageAltVisible = cursor.isNull(113) || cursor.getShort(113) == 1;
                deviceToDeviceButtonImageAltVisible = cursor.isNull(114) || cursor.getShort(114) == 1;
                deviceToDeviceButtonDownImageAltVisible = cursor.isNull(115) || cursor.getShort(115) == 1;
                myOrdersButtonImageAltVisible = cursor.isNull(116) || cursor.getShort(116) == 1;
                myOrdersButtonDownImageAltVisible = cursor.isNull(117) || cursor.getShort(117) == 1;
                imHereButtonImageAltVisible = cursor.isNull(118) || cursor.getShort(118) == 1;
                imHereButtonDownImageAltVisible = cursor.isNull(119) || cursor.getShort(119) == 1;

                buttonHeight = cursor.getInt(120);
                cornerRadius = cursor.getInt(121);

                // Titles come back as stored, null included; the field defaults remain only when
                // no row is read.
                offersButtonTitle = cursor.getString(122);
                aboutButtonTitle = cursor.getString(123);
                locationsButtonTitle = cursor.getString(124);
                webButtonTitle = cursor.getString(125);
                orderNowButtonTitle = cursor.getString(126);
                loginButtonTitle = cursor.getString(127);
                logoutButtonTitle = cursor.getString(128);
                settingsButtonTitle = cursor.getString(129);
                deviceToDeviceButtonTitle = cursor.getString(130);
                imHereButtonTitle = cursor.getString(131);
                myOrdersButtonTitle = cursor.getString(132);

                offersButtonPosition = cursor.getInt(133);
                aboutButtonPosition = cursor.getInt(134);
                locationsButtonPosition = cursor.getInt(135);
                webButtonPosition = cursor.getInt(136);
                orderNowButtonPosition = cursor.getInt(137);
                loginButtonPosition = cursor.getInt(138);
                logoutButtonPosition = cursor.getInt(139);
                settingsButtonPosition = cursor.getInt(140);
                deviceToDeviceButtonPosition = cursor.getInt(141);
                imHereButtonPosition = cursor.getInt(142);
                myOrdersButtonPosition = cursor.getInt(143);
            }
            else {
                // An empty table means no stored config: both handles are closed and the fields
                // keep their values.
                cursor.close();
                dbRead.close();
                return false;
            }

            // On success the cursor is closed here and the database handle after the try.
            cursor.close();
        }
        catch (Exception ex) {
            // Any exception while reading, including the alignment conversion, closes what was
            // opened and reports failure; fields assigned before the exception keep their new
            // values.
            if (cursor != null) cursor.close();
            dbRead.close();
            return false;
        }
        dbRead.close();

        // hasImages starts true and each missing image clears it; loading carries on so that as
        // many bitmaps as possible are filled.
        boolean hasImages = true;

        // Only one pair of background ids is loaded, into the same fields onAppImageResponse fills
        // under the same flag, so a restore shows the same background choice as a fresh download.
        if (useLargeImages) {
            if (backgroundImageLargeId != -1) {
                backgroundBitmap = AppUtils.getImage(context, backgroundImageLargeId);
                if (backgroundBitmap == null)
                    hasImages = false;
            }
            if (homeBackgroundImageLargeId != -1) {
                homeBackgroundBitmap = AppUtils.getImage(context, homeBackgroundImageLargeId);
                if (homeBackgroundBitmap == null)
                    hasImages = false;
            }
        }
        else {
            if (backgroundImageId != -1) {
                backgroundBitmap = AppUtils.getImage(context, backgroundImageId);
                if (backgroundBitmap == null)
                    hasImages = false;
            }
            if (homeBackgroundImageId != -1) {
                homeBackgroundBitmap = AppUtils.getImage(context, homeBackgroundImageId);
                if (homeBackgroundBitmap == null)
                    hasImages = false;
            }
        }

        // An id of -1 is skipped, and the field then keeps whatever bitmap it already held.
        if (logoImageId != -1) {
            logoBitmap = AppUtils.getImage(context, logoImageId);
            if (logoBitmap == null)
                hasImages = false;
        }
        if (aboutButtonImageId != -1) {
            aboutButtonBitmap = AppUtils.getImage(context, aboutButtonImageId);
            if (aboutButtonBitmap == null)
                hasImages = false;
        }
        if (aboutButtonDownImageId != -1) {
            aboutButtonDownBitmap = AppUtils.getImage(context, aboutButtonDownImageId);
            if (aboutButtonDownBitmap == null)
                hasImages = false;
        }
        if (webButtonImageId != -1) {
            webButtonBitmap = AppUtils.getImage(context, webButtonImageId);
            if (webButtonBitmap == null)
                hasImages = false;
        }
        if (webButtonDownImageId != -1) {
            webButtonDownBitmap = AppUtils.getImage(context, webButtonDownImageId);
            if (webButtonDownBitmap == null)
                hasImages = false;
        }
        if (locationsButtonImageId != -1) {
            locationsButtonBitmap = AppUtils.getImage(context, locationsButtonImageId);
            if (locationsButtonBitmap == null)
                hasImages = false;
        }
        if (locationsButtonDownImageId != -1) {
            locationsButtonDownBitmap = AppUtils.getImage(context, locationsButtonDownImageId);
            if (locationsButtonDownBitmap == null)
                hasImages = false;
        }
        if (orderNowButtonImageId != -1) {
            orderNowButtonBitmap = AppUtils.getImage(context, orderNowButtonImageId);
            if (orderNowButtonBitmap == null)
                hasImages = false;
        }
        if (orderNowButtonDownImageId != -1) {
            orderNowButtonDownBitmap = AppUtils.getImage(context, orderNowButtonDownImageId);
            if (orderNowButtonDownBitmap == null)
                hasImages = false;
        }
        if (loginButtonImageId != -1) {
            loginButtonBitmap = AppUtils.getImage(context, loginButtonImageId);
            if (loginButtonBitmap == null)
                hasImages = false;
        }
        if (loginButtonDownImageId != -1) {
            loginButtonDownBitmap = AppUtils.getImage(context, loginButtonDownImageId);
            if (loginButtonDownBitmap == null)
                hasImages = false;
        }
        if (logoutButtonImageId != -1) {
            logoutButtonBitmap = AppUtils.getImage(context, logoutButtonImageId);
            if (logoutButtonBitmap == null)
                hasImages = false;
        }
        if (logoutButtonDownImageId != -1) {
            logoutButtonDownBitmap = AppUtils.getImage(context, logoutButtonDownImageId);
            if (logoutButtonDownBitmap == null)
                hasImages = false;
        }

        if (offersButtonImageId != -1) {
            offersButtonBitmap = AppUtils.getImage(context, offersButtonImageId);
            if (offersButtonBitmap == null)
                hasImages = false;
        }
        if (offersButtonDownImageId != -1) {
            offersButtonDownBitmap = AppUtils.getImage(context, offersButtonDownImageId);
            if (offersButtonDownBitmap == null)
                hasImages = false;
        }
        // The badge has only this normal variant; no Alt badge is loaded below.
        if (offersBadgeImageId != -1) {
            offersBadgeBitmap = AppUtils.getImage(context, offersBadgeImageId);
            if (offersBadgeBitmap == null)
                hasImages = false;
        }
        if (settingsButtonImageId != -1) {
            settingsButtonBitmap = AppUtils.getImage(context, settingsButtonImageId);
            if (settingsButtonBitmap == null)
                hasImages = false;
        }
        if (settingsButtonDownImageId != -1) {
            settingsButtonDownBitmap = AppUtils.getImage(context, settingsButtonDownImageId);
            if (settingsButtonDownBitmap == null)
                hasImages = false;
        }
        if (deviceToDeviceButtonImageId != -1) {
            deviceToDeviceButtonBitmap = AppUtils.getImage(context, deviceToDeviceButtonImageId);
            if (deviceToDeviceButtonBitmap == null)
                hasImages = false;
        }
        if (deviceToDeviceButtonDownImageId != -1) {
            deviceToDeviceButtonDownBitmap = AppUtils.getImage(context, deviceToDeviceButtonDownImageId);
            if (deviceToDeviceButtonDownBitmap == null)
                hasImages = false;
        }
        if (myOrdersButtonImageId != -1) {
            myOrdersButtonBitmap = AppUtils.getImage(context, myOrdersButtonImageId);
            if (myOrdersButtonBitmap == null)
                hasImages = false;
        }
        if (myOrdersButtonDownImageId != -1) {
            myOrdersButtonDownBitmap = AppUtils.getImage(context, myOrdersButtonDownImageId);
            if (myOrdersButtonDownBitmap == null)
                hasImages = false;
        }
        if (imHereButtonImageId != -1) {
            imHereButtonBitmap = AppUtils.getImage(context, imHereButtonImageId);
            if (imHereButtonBitmap == null)
                hasImages = false;
        }
        if (imHereButtonDownImageId != -1) {
            imHereButtonDownBitmap = AppUtils.getImage(context, imHereButtonDownImageId);
            if (imHereButtonDownBitmap == null)
                hasImages = false;
        }

        // The Alt backgrounds follow the same large-or-normal choice as the normal pair above.
        if (useLargeImages) {
            if (backgroundImageLargeAltId != -1) {
                backgroundAltBitmap = AppUtils.getImage(context, backgroundImageLargeAltId);
                if (backgroundAltBitmap == null)
                    hasImages = false;
            }
            if (homeBackgroundImageLargeAltId != -1) {
                homeBackgroundAltBitmap = AppUtils.getImage(context, homeBackgroundImageLargeAltId);
                if (homeBackgroundAltBitmap == null)
                    hasImages = false;
            }
        }
        else {
            if (backgroundImageAltId != -1) {
                backgroundAltBitmap = AppUtils.getImage(context, backgroundImageAltId);
                if (backgroundAltBitmap == null)
                    hasImages = false;
            }
            if (homeBackgroundImageAltId != -1) {
                homeBackgroundAltBitmap = AppUtils.getImage(context, homeBackgroundImageAltId);
                if (homeBackgroundAltBitmap == null)
                    hasImages = false;
            }
        }

        // The other Alt images follow the same rule as the normal ones: -1 is skipped and a
        // missing image clears hasImages.
        if (logoImageAltId != -1) {
            logoAltBitmap = AppUtils.getImage(context, logoImageAltId);
            if (logoAltBitmap == null)
                hasImages = false;
        }
        if (aboutButtonImageAltId != -1) {
            aboutButtonAltBitmap = AppUtils.getImage(context, aboutButtonImageAltId);
            if (aboutButtonAltBitmap == null)
                hasImages = false;
        }
        if (aboutButtonDownImageAltId != -1) {
            aboutButtonDownAltBitmap = AppUtils.getImage(context, aboutButtonDownImageAltId);
            if (aboutButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (webButtonImageAltId != -1) {
            webButtonAltBitmap = AppUtils.getImage(context, webButtonImageAltId);
            if (webButtonAltBitmap == null)
                hasImages = false;
        }
        if (webButtonDownImageAltId != -1) {
            webButtonDownAltBitmap = AppUtils.getImage(context, webButtonDownImageAltId);
            if (webButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (locationsButtonImageAltId != -1) {
            locationsButtonAltBitmap = AppUtils.getImage(context, locationsButtonImageAltId);
            if (locationsButtonAltBitmap == null)
                hasImages = false;
        }
        if (locationsButtonDownImageAltId != -1) {
            locationsButtonDownAltBitmap = AppUtils.getImage(context, locationsButtonDownImageAltId);
            if (locationsButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (orderNowButtonImageAltId != -1) {
            orderNowButtonAltBitmap = AppUtils.getImage(context, orderNowButtonImageAltId);
            if (orderNowButtonAltBitmap == null)
                hasImages = false;
        }
        if (orderNowButtonDownImageAltId != -1) {
            orderNowButtonDownAltBitmap = AppUtils.getImage(context, orderNowButtonDownImageAltId);
            if (orderNowButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (loginButtonImageAltId != -1) {
            loginButtonAltBitmap = AppUtils.getImage(context, loginButtonImageAltId);
            if (loginButtonAltBitmap == null)
                hasImages = false;
        }
        if (loginButtonDownImageAltId != -1) {
            loginButtonDownAltBitmap = AppUtils.getImage(context, loginButtonDownImageAltId);
            if (loginButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (logoutButtonImageAltId != -1) {
            logoutButtonAltBitmap = AppUtils.getImage(context, logoutButtonImageAltId);
            if (logoutButtonAltBitmap == null)
                hasImages = false;
        }
        if (logoutButtonDownImageAltId != -1) {
            logoutButtonDownAltBitmap = AppUtils.getImage(context, logoutButtonDownImageAltId);
            if (logoutButtonDownAltBitmap == null)
                hasImages = false;
        }

        if (offersButtonImageAltId != -1) {
            offersButtonAltBitmap = AppUtils.getImage(context, offersButtonImageAltId);
            if (offersButtonAltBitmap == null)
                hasImages = false;
        }
        if (offersButtonDownImageAltId != -1) {
            offersButtonDownAltBitmap = AppUtils.getImage(context, offersButtonDownImageAltId);
            if (offersButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (settingsButtonImageAltId != -1) {
            settingsButtonAltBitmap = AppUtils.getImage(context, settingsButtonImageAltId);
            if (settingsButtonAltBitmap == null)
                hasImages = false;
        }
        if (settingsButtonDownImageAltId != -1) {
            settingsButtonDownAltBitmap = AppUtils.getImage(context, settingsButtonDownImageAltId);
            if (settingsButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (deviceToDeviceButtonImageAltId != -1) {
            deviceToDeviceButtonAltBitmap = AppUtils.getImage(context, deviceToDeviceButtonImageAltId);
            if (deviceToDeviceButtonAltBitmap == null)
                hasImages = false;
        }
        if (deviceToDeviceButtonDownImageAltId != -1) {
            deviceToDeviceButtonDownAltBitmap = AppUtils.getImage(context, deviceToDeviceButtonDownImageAltId);
            if (deviceToDeviceButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (myOrdersButtonImageAltId != -1) {
            myOrdersButtonAltBitmap = AppUtils.getImage(context, myOrdersButtonImageAltId);
            if (myOrdersButtonAltBitmap == null)
                hasImages = false;
        }
        if (myOrdersButtonDownImageAltId != -1) {
            myOrdersButtonDownAltBitmap = AppUtils.getImage(context, myOrdersButtonDownImageAltId);
            if (myOrdersButtonDownAltBitmap == null)
                hasImages = false;
        }
        if (imHereButtonImageAltId != -1) {
            imHereButtonAltBitmap = AppUtils.getImage(context, imHereButtonImageAltId);
            if (imHereButtonAltBitmap == null)
                hasImages = false;
        }
        if (imHereButtonDownImageAltId != -1) {
            imHereButtonDownAltBitmap = AppUtils.getImage(context, imHereButtonDownImageAltId);
            if (imHereButtonDownAltBitmap == null)
                hasImages = false;
        }

        // Also true when every id is -1, since no lookup is attempted then.
        return hasImages;
    }

    public boolean hasFrostedImages() {

        return deviceToDeviceButtonImageAltVisible ||
                aboutButtonImageAltVisible ||
                webButtonImageAltVisible ||
                locationsButtonImageAltVisible ||
                orderNowButtonImageAltVisible ||
                loginButtonImageAltVisible ||
                logoutButtonImageAltVisible ||
                settingsButtonImageAltVisible ||
                offersButtonImageAltVisible;
    }

    /**
     * Rebuilds the settings in the exact order writeToParcel wrote them; a change on one side must
     * be made on the other, or every later field shifts. Bitmaps, useLargeImages, loadingState,
     * savedAssets, context, listener and dbHelper are not carried, so a restored instance has no
     * bitmaps and useLargeImages false.
     */
    private AppAssetsConfig(Parcel in) {

        backgroundImageId = in.readInt();
        homeBackgroundImageId = in.readInt();
        backgroundImageLargeId = in.readInt();
        homeBackgroundImageLargeId = in.readInt();

        logoImageId = in.readInt();
        aboutButtonImageId = in.readInt();
        webButtonImageId = in.readInt();
        locationsButtonImageId = in.readInt();
        orderNowButtonImageId = in.readInt();
        loginButtonImageId = in.readInt();
        logoutButtonImageId = in.readInt();
        offersButtonImageId = in.readInt();
        aboutButtonDownImageId = in.readInt();
        webButtonDownImageId = in.readInt();
        locationsButtonDownImageId = in.readInt();
        orderNowButtonDownImageId = in.readInt();
        loginButtonDownImageId = in.readInt();
        logoutButtonDownImageId = in.readInt();
        offersButtonDownImageId = in.readInt();
        textColorInt = in.readInt();
        backgroundColorInt = in.readInt();
        buttonBackgroundColorInt = in.readInt();
        buttonDownColorInt = in.readInt();
        buttonTextColorInt = in.readInt();
        // Alignment comes back by ordinal, so the constant order must match the writer's; an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        buttonAlignment = ButtonAlignment.values()[in.readInt()];
        aboutText = in.readString();
        webUrl = in.readString();
        // Booleans travel as ints, and only 1 reads as true.
        useFrostedBackgrounds = in.readInt() == 1;
        offersUrl = in.readString();
        offersUrlHeight = in.readInt();
        offersBadgeImageId = in.readInt();
        settingsButtonImageId = in.readInt();
        settingsButtonDownImageId = in.readInt();
        deviceToDeviceButtonImageId = in.readInt();
        deviceToDeviceButtonDownImageId = in.readInt();
        myOrdersButtonImageId = in.readInt();
        myOrdersButtonDownImageId = in.readInt();
        imHereButtonImageId = in.readInt();
        imHereButtonDownImageId = in.readInt();

        backgroundImageVisible = in.readInt() == 1;
        homeBackgroundImageVisible = in.readInt() == 1;
        logoImageVisible = in.readInt() == 1;
        aboutButtonImageVisible = in.readInt() == 1;
        aboutButtonDownImageVisible = in.readInt() == 1;
        webButtonImageVisible = in.readInt() == 1;
        webButtonDownImageVisible = in.readInt() == 1;
        locationsButtonImageVisible = in.readInt() == 1;
        locationsButtonDownImageVisible = in.readInt() == 1;
        orderNowButtonImageVisible = in.readInt() == 1;
        orderNowButtonDownImageVisible = in.readInt() == 1;
        loginButtonImageVisible = in.readInt() == 1;
        loginButtonDownImageVisible = in.readInt() == 1;
        logoutButtonImageVisible = in.readInt() == 1;
        logoutButtonDownImageVisible = in.readInt() == 1;
        offersButtonImageVisible = in.readInt() == 1;
        offersButtonDownImageVisible = in.readInt() == 1;
        backgroundImageLargeVisible = in.readInt() == 1;
        homeBackgroundImageLargeVisible = in.readInt() == 1;
        settingsButtonImageVisible = in.readInt() == 1;
        settingsButtonDownImageVisible = in.readInt() == 1;
        deviceToDeviceButtonImageVisible = in.readInt() == 1;
        deviceToDeviceButtonDownImageVisible = in.readInt() == 1;
        myOrdersButtonImageVisible = in.readInt() == 1;
        myOrdersButtonDownImageVisible = in.readInt() == 1;
        imHereButtonImageVisible = in.readInt() == 1;
        imHereButtonDownImageVisible = in.readInt() == 1;

        backgroundImageAltId = in.readInt();
        homeBackgroundImageAltId = in.readInt();
        backgroundImageLargeAltId = in.readInt();
        homeBackgroundImageLargeAltId = in.readInt();

        logoImageAltId = in.readInt();
        aboutButtonImageAltId = in.readInt();
        webButtonImageAltId = in.readInt();
        locationsButtonImageAltId = in.readInt();
        orderNowButtonImageAltId = in.readInt();
        loginButtonImageAltId = in.readInt();
        logoutButtonImageAltId = in.readInt();
        offersButtonImageAltId = in.readInt();
        aboutButtonDownImageAltId = in.readInt();
        webButtonDownImageAltId = in.readInt();
        locationsButtonDownImageAltId = in.readInt();
        orderNowButtonDownImageAltId = in.readInt();
        loginButtonDownImageAltId = in.readInt();
        logoutButtonDownImageAltId = in.readInt();
        offersButtonDownImageAltId = in.readInt();
        settingsButtonImageAltId = in.readInt();
        settingsButtonDownImageAltId = in.readInt();
        deviceToDeviceButtonImageAltId = in.readInt();
        deviceToDeviceButtonDownImageAltId = in.readInt();
        myOrdersButtonImageAltId = in.readInt();
        myOrdersButtonDownImageAltId = in.readInt();
        imHereButtonImageAltId = in.readInt();
        imHereButtonDownImageAltId = in.readInt();

        backgroundImageAltVisible = in.readInt() == 1;
        homeBackgroundImageAltVisible = in.readInt() == 1;
        logoImageAltVisible = in.readInt() == 1;
        aboutButtonImageAltVisible = in.readInt() == 1;
        aboutButtonDownImageAltVisible = in.readInt() == 1;
        webButtonImageAltVisible = in.readInt() == 1;
        webButtonDownImageAltVisible = in.readInt() == 1;
        locationsButtonImageAltVisible = in.readInt() == 1;
        locationsButtonDownImageAltVisible = in.readInt() == 1;
        orderNowButtonImageAltVisible = in.readInt() == 1;
        orderNowButtonDownImageAltVisible = in.readInt() == 1;
        loginButtonImageAltVisible = in.readInt() == 1;
        loginButtonDownImageAltVisible = in.readInt() == 1;
        logoutButtonImageAltVisible = in.readInt() == 1;
        logoutButtonDownImageAltVisible = in.readInt() == 1;
        offersButtonImageAltVisible = in.readInt() == 1;
        offersButtonDownImageAltVisible = in.readInt() == 1;
        backgroundImageLargeAltVisible = in.readInt() == 1;
        homeBackgroundImageLargeAltVisible = in.readInt() == 1;
        settingsButtonImageAltVisible = in.readInt() == 1;
        settingsButtonDownImageAltVisible = in.readInt() == 1;
        deviceToDeviceButtonImageAltVisible = in.readInt() == 1;
        deviceToDeviceButtonDownImageAltVisible = in.readInt() == 1;
        myOrdersButtonImageAltVisible = in.readInt() == 1;
        myOrdersButtonDownImageAltVisible = in.readInt() == 1;
        imHereButtonImageAltVisible = in.readInt() == 1;
        imHereButtonDownImageAltVisible = in.readInt() == 1;

        buttonHeight = in.readInt();
        cornerRadius = in.readInt();

        // Strings may read back as null, since writeString accepts null.
        offersButtonTitle = in.readString();
        aboutButtonTitle = in.readString();
        locationsButtonTitle = in.readString();
        webButtonTitle = in.readString();
        orderNowButtonTitle = in.readString();
        loginButtonTitle = in.readString();
        logoutButtonTitle = in.readString();
        settingsButtonTitle = in.readString();
        deviceToDeviceButtonTitle = in.readString();
        imHereButtonTitle = in.readString();
        myOrdersButtonTitle = in.readString();

        offersButtonPosition = in.readInt();
        aboutButtonPosition = in.readInt();
        locationsButtonPosition = in.readInt();
        webButtonPosition = in.readInt();
        orderNowButtonPosition = in.readInt();
        loginButtonPosition = in.readInt();
        logoutButtonPosition = in.readInt();
        settingsButtonPosition = in.readInt();
        deviceToDeviceButtonPosition = in.readInt();
        imHereButtonPosition = in.readInt();
        myOrdersButtonPosition = in.readInt();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The parcel order is
     * independent of the database layout: backgroundImageLargeId is third here but at index 26 in
     * the projection.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(backgroundImageId);
        parcel.writeInt(homeBackgroundImageId);
        parcel.writeInt(backgroundImageLargeId);
        parcel.writeInt(homeBackgroundImageLargeId);

        parcel.writeInt(logoImageId);
        parcel.writeInt(aboutButtonImageId);
        parcel.writeInt(webButtonImageId);
        parcel.writeInt(locationsButtonImageId);
        parcel.writeInt(orderNowButtonImageId);
        parcel.writeInt(loginButtonImageId);
        parcel.writeInt(logoutButtonImageId);
        parcel.writeInt(offersButtonImageId);
        parcel.writeInt(aboutButtonDownImageId);
        parcel.writeInt(webButtonDownImageId);
        parcel.writeInt(locationsButtonDownImageId);
        parcel.writeInt(orderNowButtonDownImageId);
        parcel.writeInt(loginButtonDownImageId);
        parcel.writeInt(logoutButtonDownImageId);
        parcel.writeInt(offersButtonDownImageId);
        parcel.writeInt(textColorInt);
        parcel.writeInt(backgroundColorInt);
        parcel.writeInt(buttonBackgroundColorInt);
        parcel.writeInt(buttonDownColorInt);
        parcel.writeInt(buttonTextColorInt);
        // buttonAlignment must be non-null here, since its ordinal is written.
        parcel.writeInt(buttonAlignment.ordinal());
        parcel.writeString(aboutText);
        parcel.writeString(webUrl);
        // Written as 1 or 0 to match the constructor's == 1 check.
        parcel.writeInt(useFrostedBackgrounds ? 1 : 0);
        parcel.writeString(offersUrl);
        parcel.writeInt(offersUrlHeight);
        parcel.writeInt(offersBadgeImageId);
        parcel.writeInt(settingsButtonImageId);
        parcel.writeInt(settingsButtonDownImageId);
        parcel.writeInt(deviceToDeviceButtonImageId);
        parcel.writeInt(deviceToDeviceButtonDownImageId);
        parcel.writeInt(myOrdersButtonImageId);
        parcel.writeInt(myOrdersButtonDownImageId);
        parcel.writeInt(imHereButtonImageId);
        parcel.writeInt(imHereButtonDownImageId);

        parcel.writeInt(backgroundImageVisible ? 1 : 0);
        parcel.writeInt(homeBackgroundImageVisible ? 1 : 0);
        parcel.writeInt(logoImageVisible ? 1 : 0);
        parcel.writeInt(aboutButtonImageVisible ? 1 : 0);
        parcel.writeInt(aboutButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(webButtonImageVisible ? 1 : 0);
        parcel.writeInt(webButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(locationsButtonImageVisible ? 1 : 0);
        parcel.writeInt(locationsButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(orderNowButtonImageVisible ? 1 : 0);
        parcel.writeInt(orderNowButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(loginButtonImageVisible ? 1 : 0);
        parcel.writeInt(loginButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(logoutButtonImageVisible ? 1 : 0);
        parcel.writeInt(logoutButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(offersButtonImageVisible ? 1 : 0);
        parcel.writeInt(offersButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(backgroundImageLargeVisible ? 1 : 0);
        parcel.writeInt(homeBackgroundImageLargeVisible ? 1 : 0);
        parcel.writeInt(settingsButtonImageVisible ? 1 : 0);
        parcel.writeInt(settingsButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(deviceToDeviceButtonImageVisible ? 1 : 0);
        parcel.writeInt(deviceToDeviceButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(myOrdersButtonImageVisible ? 1 : 0);
        parcel.writeInt(myOrdersButtonDownImageVisible ? 1 : 0);
        parcel.writeInt(imHereButtonImageVisible ? 1 : 0);
        parcel.writeInt(imHereButtonDownImageVisible ? 1 : 0);

        parcel.writeInt(backgroundImageAltId);
        parcel.writeInt(homeBackgroundImageAltId);
        parcel.writeInt(backgroundImageLargeAltId);
        parcel.writeInt(homeBackgroundImageLargeAltId);

        parcel.writeInt(logoImageAltId);
        parcel.writeInt(aboutButtonImageAltId);
        parcel.writeInt(webButtonImageAltId);
        parcel.writeInt(locationsButtonImageAltId);
        parcel.writeInt(orderNowButtonImageAltId);
        parcel.writeInt(loginButtonImageAltId);
        parcel.writeInt(logoutButtonImageAltId);
        parcel.writeInt(offersButtonImageAltId);
        parcel.writeInt(aboutButtonDownImageAltId);
        parcel.writeInt(webButtonDownImageAltId);
        parcel.writeInt(locationsButtonDownImageAltId);
        parcel.writeInt(orderNowButtonDownImageAltId);
        parcel.writeInt(loginButtonDownImageAltId);
        parcel.writeInt(logoutButtonDownImageAltId);
        parcel.writeInt(offersButtonDownImageAltId);
        parcel.writeInt(settingsButtonImageAltId);
        parcel.writeInt(settingsButtonDownImageAltId);
        parcel.writeInt(deviceToDeviceButtonImageAltId);
        parcel.writeInt(deviceToDeviceButtonDownImageAltId);
        parcel.writeInt(myOrdersButtonImageAltId);
        parcel.writeInt(myOrdersButtonDownImageAltId);
        parcel.writeInt(imHereButtonImageAltId);
        parcel.writeInt(imHereButtonDownImageAltId);

        parcel.writeInt(backgroundImageAltVisible ? 1 : 0);
        parcel.writeInt(homeBackgroundImageAltVisible ? 1 : 0);
        parcel.writeInt(logoImageAltVisible ? 1 : 0);
        parcel.writeInt(aboutButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(aboutButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(webButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(webButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(locationsButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(locationsButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(orderNowButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(orderNowButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(loginButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(loginButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(logoutButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(logoutButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(offersButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(offersButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(backgroundImageLargeAltVisible ? 1 : 0);
        parcel.writeInt(homeBackgroundImageLargeAltVisible ? 1 : 0);
        parcel.writeInt(settingsButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(settingsButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(deviceToDeviceButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(deviceToDeviceButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(myOrdersButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(myOrdersButtonDownImageAltVisible ? 1 : 0);
        parcel.writeInt(imHereButtonImageAltVisible ? 1 : 0);
        parcel.writeInt(imHereButtonDownImageAltVisible ? 1 : 0);

        parcel.writeInt(buttonHeight);
        parcel.writeInt(cornerRadius);

        parcel.writeString(offersButtonTitle);
        parcel.writeString(aboutButtonTitle);
        parcel.writeString(locationsButtonTitle);
        parcel.writeString(webButtonTitle);
        parcel.writeString(orderNowButtonTitle);
        parcel.writeString(loginButtonTitle);
        parcel.writeString(logoutButtonTitle);
        parcel.writeString(settingsButtonTitle);
        parcel.writeString(deviceToDeviceButtonTitle);
        parcel.writeString(imHereButtonTitle);
        parcel.writeString(myOrdersButtonTitle);

        parcel.writeInt(offersButtonPosition);
        parcel.writeInt(aboutButtonPosition);
        parcel.writeInt(locationsButtonPosition);
        parcel.writeInt(webButtonPosition);
        parcel.writeInt(orderNowButtonPosition);
        parcel.writeInt(loginButtonPosition);
        parcel.writeInt(logoutButtonPosition);
        parcel.writeInt(settingsButtonPosition);
        parcel.writeInt(deviceToDeviceButtonPosition);
        parcel.writeInt(imHereButtonPosition);
        parcel.writeInt(myOrdersButtonPosition);
    }

    /**
     * The framework finds this static CREATOR field to rebuild instances; it hands off to the
     * private Parcel constructor. It is declared with the raw Creator type, but both methods
     * produce AppAssetsConfig objects.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AppAssetsConfig createFromParcel(Parcel in) {
            return new AppAssetsConfig(in);
        }

        @Override
        public AppAssetsConfig[] newArray(int size) {
            // Array factory for the framework; its entries start as null.
            return new AppAssetsConfig[size];
        }
    };

    /**
     * Called through onLoaded at the end of a sync pass in which something differed and the row
     * was saved; not called for passes with no change, nor when a pass stops on a failed reply. As
     * a member interface without a modifier it is package-private, so only classes in com.common
     * can implement it.
     */
    interface LoadCallback {
        void onLoaded();
    }
}

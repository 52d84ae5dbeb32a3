/*
 * Builds one row of the home screen's button grid and sets it up for a single button type. The
 * constructor inflates the row layout and maps its left, center and right views to one main slot
 * and two placeholders, based on the store's button alignment. refresh then shows either an image
 * button or a text button in the main slot, or, for the filler type, sizes a spacer image from the
 * total height of the visible buttons. refresh can be called again later to update the row, and it
 * reports whether the main slot's visibility changed. All decisions read the owning activity's
 * storeSettings and its couponApplied, ordersChanged and myOrdersAvailable flags.
 */
package com.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LinkPOS.Hokulia.R;

/**
 * A RelativeLayout that holds one inflated home_button row. Its views are not usable until
 * inflateButtons has run, which the constructor does before it returns.
 */
public class HomeButtonLayout extends RelativeLayout {

    /**
     * The image button in the main slot, chosen by alignment. refresh shows it when the current
     * type has a bitmap in the active layout; otherwise it hides it in favour of sideButton.
     */
    private ImageButton sideImageButton;
    /**
     * The image view in one of the other two columns. It is kept as a placeholder and is never
     * given content here; refresh only switches it between INVISIBLE and GONE.
     */
    private ImageButton centerImageButton;
    /**
     * The image view in the remaining column, treated the same as centerImageButton.
     */
    private ImageButton otherImageButton;

    /**
     * The text button in the main slot. refresh uses it when the current type has no bitmap,
     * giving it a title and the store's button colours.
     */
    private Button sideButton;
    /**
     * Text-button placeholder that refresh toggles to match sideButton, like centerImageButton for
     * the image row.
     */
    private Button centerButton;
    /**
     * Second text-button placeholder, handled the same as centerButton.
     */
    private Button otherButton;

    /**
     * Pixel size derived from the constructor's padding argument. It is passed to every button
     * setup call and is also the height each visible button contributes in getAllButtonHeights.
     */
    private int sizeUnit;
    /**
     * Total height the filler may work with. Because the field is public, code elsewhere can
     * change it, and the new value is used at the next filler refresh.
     */
    public int availableHeight;
    /**
     * Total height of the visible buttons from the last filler refresh, or 0 if no filler refresh
     * has run. It is only written in the HomeButtonFiller cases.
     */
    private int cachedButtonHeight;
    /**
     * The owning activity, supplying storeSettings, resources and state flags. It is assigned in
     * inflateButtons rather than the constructor, and refresh and getAllButtonHeights skip their
     * configuration when it is null.
     */
    private LocationsActivity activity;

    /**
     * Spacer image looked up from the inflated row. refresh shows it and sets its height only for
     * the filler type, and hides it for every other type.
     */
    private ImageView fillerImage;

    /**
     * Click callback passed on to each button setup call, together with the button type, so the
     * callback receives the type of the button pressed.
     */
    private ResultCallback listener;

    /**
     * Picks which set of storeSettings fields refresh and getAllButtonHeights read. When true they
     * read the plain fields such as offersButtonBitmap and offersButtonImageVisible. When false
     * they read the fields with Alt in their names.
     */
    private boolean useAltLayout;

    /**
     * Creates the row for one button type. availableHeight is only used when the type is
     * HomeButtonFiller, and padding is converted into sizeUnit.
     */
    public HomeButtonLayout(LocationsActivity activity, HomeButtonAdapter.HomeButton homeButtonType, final int padding, boolean innerAlt, ResultCallback listener, int availableHeight) {
        super(activity);
        // These three fields must be set before inflateButtons, because it calls refresh, and
        // refresh reads useAltLayout, listener and availableHeight during that first pass.
        useAltLayout = innerAlt;
        this.listener = listener;
        this.availableHeight = availableHeight;
        inflateButtons(activity, homeButtonType, padding);
    }

    /**
     * Inflates the row, assigns the main and placeholder views by alignment, runs a first refresh
     * and attaches the row. The steps follow a fixed order: the view fields must exist before
     * refresh reads them, and refresh runs before the row is added to this layout.
     */
    private void inflateButtons(LocationsActivity activity, HomeButtonAdapter.HomeButton homeButtonType, final int padding) {
        this.activity = activity;
        // For example, a padding of 40 becomes whatever AppUtils.dpToPx returns for 40, truncated
        // to an int. That value is then both the setup size and the per-button height.
        this.sizeUnit = (int)AppUtils.dpToPx(padding);
        // Starts at 0 so the field only holds a real total after a filler refresh.
        this.cachedButtonHeight = 0;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With a null root, the inflated row's own root layout attributes are not applied as
        // layout params. addView later gives the row this RelativeLayout's default params instead.
        View view = inflater.inflate(R.layout.home_button, null);

        // If inflation yields null, no fields are set and nothing is added. Any later refresh then
        // returns false at its first check, because both main views are null.
        if (view != null){
            //Images
            ImageButton imageSide = null;
            ImageButton imageCenter = null;
            ImageButton imageOther = null;

            //Buttons
            Button buttonSide = null;
            Button buttonCenter = null;
            Button buttonOther = null;

            // Assigns the three physical columns to the main, center and other roles. If
            // buttonAlignment matches none of the three cases, all six locals stay null, and the
            // first refresh returns false without touching anything.
            switch(activity.storeSettings.buttonAlignment){
                // With Left alignment, the left column is the main slot, the center column is the
                // center placeholder and the right column is the other placeholder.
                case Left:
                    //Image
                    imageSide = (ImageButton)view.findViewById(R.id.imageButtonLeft);
                    imageCenter = (ImageButton)view.findViewById(R.id.imageButtonCenter);
                    imageOther = (ImageButton)view.findViewById(R.id.imageButtonRight);

                    //Button
                    buttonSide = (Button)view.findViewById(R.id.buttonLeft);
                    buttonCenter = (Button)view.findViewById(R.id.buttonCenter);
                    buttonOther = (Button)view.findViewById(R.id.buttonRight);

                    break;
                // With Center alignment, the center column becomes the main slot. The right column
                // takes the "center" placeholder role and the left column takes the "other" role.
                case Center:
                    //Image
                    imageSide = (ImageButton)view.findViewById(R.id.imageButtonCenter);
                    imageCenter = (ImageButton)view.findViewById(R.id.imageButtonRight);
                    imageOther = (ImageButton)view.findViewById(R.id.imageButtonLeft);

                    //Button
                    buttonSide = (Button)view.findViewById(R.id.buttonCenter);
                    buttonCenter = (Button)view.findViewById(R.id.buttonRight);
                    buttonOther = (Button)view.findViewById(R.id.buttonLeft);

                    break;
                // With Right alignment, the right column is the main slot, the center stays the
                // center placeholder and the left column is the other placeholder.
                case Right:
                    //Image
                    imageSide = (ImageButton)view.findViewById(R.id.imageButtonRight);
                    imageCenter = (ImageButton)view.findViewById(R.id.imageButtonCenter);
                    imageOther = (ImageButton)view.findViewById(R.id.imageButtonLeft);

                    //Button
                    buttonSide = (Button)view.findViewById(R.id.buttonRight);
                    buttonCenter = (Button)view.findViewById(R.id.buttonCenter);
                    buttonOther = (Button)view.findViewById(R.id.buttonLeft);

                    break;
            }

            // The main buttons must be set before refresh() configures them
            sideImageButton = imageSide;
            sideButton = buttonSide;

            // findViewById can return null if the layout lacks the id, so each view is checked
            // before its visibility is set. The first refresh then decides which of the two main
            // views actually stays visible.
            if (imageSide != null) {
                imageSide.setVisibility(VISIBLE);
            }

            if (buttonSide != null) {
                buttonSide.setVisibility(VISIBLE);
            }

            // The placeholders start INVISIBLE here. The first refresh below, and every later
            // one, makes them GONE along with the main button.
            centerImageButton = imageCenter;
            otherImageButton = imageOther;

            centerButton = buttonCenter;
            otherButton = buttonOther;

            if (imageCenter != null) {
                imageCenter.setVisibility(INVISIBLE);
            }

            if (imageOther != null) {
                imageOther.setVisibility(INVISIBLE);
            }

            if (buttonCenter != null) {
                buttonCenter.setVisibility(INVISIBLE);
            }

            if (buttonOther != null) {
                buttonOther.setVisibility(INVISIBLE);
            }

            // The filler is looked up before the first refresh, so that call sizes or hides it.
            fillerImage = (ImageView)view.findViewById(R.id.imageViewFiller);

            // This first refresh decides between image and text for the main slot and sets the
            // placeholders and filler to match. It runs before addView, so the row is attached in
            // its final state.
            refresh(homeButtonType);

            // The row is attached even if the alignment switch left every view null. In that case
            // it is added unconfigured.
            this.addView(view);
        }
    }

    /**
     * Returns the pixel height of all home buttons that the active layout will show: the count of
     * visible buttons times sizeUnit. Each condition matches the one refresh uses to show that
     * type's main button, so the total tracks what the rows display. The filler type itself is not
     * counted.
     */
    private int getAllButtonHeights() {
        int totalButtonCount = 0;
        // Without the activity or its storeSettings, the method returns 0. The filler logic in
        // refresh then leaves the filler image untouched.
        if (activity != null) {
            if (activity.storeSettings != null) {
                AppAssetsConfig theme = activity.storeSettings;

                // With useAltLayout true the plain visibility flags are read, as in refresh's else
                // branch. With it false the Alt flags are read.
                if (useAltLayout) {
                    totalButtonCount += theme.offersButtonImageVisible ? 1 : 0;
                    totalButtonCount += theme.aboutButtonImageVisible ? 1 : 0;
                    totalButtonCount += theme.locationsButtonImageVisible ? 1 : 0;
                    totalButtonCount += theme.webButtonImageVisible ? 1 : 0;
                    totalButtonCount += theme.orderNowButtonImageVisible ? 1 : 0;

                    // Login counts only while no coupon is applied, while logout and settings
                    // count only while one is. So with all three flags set, exactly one or two of
                    // these three are counted, depending on couponApplied.
                    totalButtonCount += theme.loginButtonImageVisible && !activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.logoutButtonImageVisible && activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.settingsButtonImageVisible && activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.deviceToDeviceButtonImageVisible ? 1 : 0;
                    totalButtonCount += activity.ordersChanged ? 1 : 0;
                }
                else {
                    // The Alt flags mirror refresh's !useAltLayout branch, including the coupon
                    // rules for login, logout and settings.
                    totalButtonCount += theme.offersButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.aboutButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.locationsButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.webButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.orderNowButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.loginButtonImageAltVisible && !activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.logoutButtonImageAltVisible && activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.settingsButtonImageAltVisible && activity.couponApplied ? 1 : 0;
                    totalButtonCount += theme.deviceToDeviceButtonImageAltVisible ? 1 : 0;
                    totalButtonCount += theme.imHereButtonImageAltVisible && activity.ordersChanged ? 1 : 0;
                    totalButtonCount += theme.myOrdersButtonImageAltVisible && activity.myOrdersAvailable ? 1 : 0;
                }

                // For example, with five visible buttons and a sizeUnit of 100, this returns 500.
                // If no flags are set it returns 0, which makes refresh skip the filler sizing.
                return totalButtonCount * sizeUnit;
            }
        }
        // Reached only when the activity or its storeSettings is null.
        return 0;
    }

    /**
     * Configures the main button for the given type; returns true when its visibility changed.
     */
    public boolean refresh(HomeButtonAdapter.HomeButton homeButtonType) {

        // Returns false only when both main views are null, for example after an unmatched
        // alignment or a failed inflation.
        if (sideImageButton == null && sideButton == null) {
            return false;
        }

        // The visibilities are captured before any change, so the comparison at the end can tell
        // whether this call changed the slot.
        int oldVisibilityImage = sideImageButton.getVisibility();
        int oldVisibilityButton = sideButton.getVisibility();
        // If the activity or its storeSettings is null, the type-specific setup is skipped. The
        // placeholder and filler steps below still run using the views' current visibility.
        if (activity != null) {
            if (activity.storeSettings != null) {

                // Here the storeSettings fields with Alt in their names are used, the counterpart
                // of the useAltLayout branch further down.
                if (!useAltLayout) {

                    // Each type follows the same pattern. If the type has a bitmap, the image
                    // button gets the bitmap and its pressed bitmap, and the text button is
                    // hidden. Otherwise the text button gets a title and the store colours, and
                    // the image button is hidden. The chosen view's visibility comes from the
                    // type's flags, so it can still end up GONE.
                    switch (homeButtonType) {
                        case HomeButtonOffers:
                            // A non-null normal bitmap selects the image route. The pressed-state
                            // bitmap is passed along without its own check.
                            if (activity.storeSettings.offersButtonAltBitmap != null){

                                // The listener and the type are handed to the setup call, so
                                // presses on this image reach the callback tagged with
                                // HomeButtonOffers.
                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.offersButtonAltBitmap, activity.storeSettings.offersButtonDownAltBitmap, listener, homeButtonType);
                                // The flag decides visibility even though the image was just set
                                // up. With offersButtonImageAltVisible false, the row's main slot
                                // ends up GONE and the placeholders collapse with it.
                                sideImageButton.setVisibility(activity.storeSettings.offersButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else{
                                // A blank configured title falls back to the app's string
                                // resource. For example, an offersButtonTitle made only of
                                // whitespace or empty would show R.string.offers, depending on how
                                // AppUtils.isBlank treats it.
                                String title = activity.storeSettings.offersButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.offers);
                                }

                                // The text button uses the store-wide background, pressed and text
                                // colours. These are shared by every text button, unlike the
                                // per-type bitmaps.
                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                // The text route obeys the same visibility flag as the image
                                // route, so switching between image and text never changes whether
                                // the slot shows.
                                sideButton.setVisibility(activity.storeSettings.offersButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonAbout:
                            // About follows the same pattern, falling back to R.string.about_title
                            // when its title is blank.
                            if (activity.storeSettings.aboutButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.aboutButtonAltBitmap, activity.storeSettings.aboutButtonDownAltBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.aboutButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {
                                String title = activity.storeSettings.aboutButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.about_title);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.aboutButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonLocations:
                            // Locations follows the same pattern, falling back to
                            // R.string.locations when its title is blank.
                            if (activity.storeSettings.locationsButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.locationsButtonAltBitmap, activity.storeSettings.locationsButtonDownAltBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.locationsButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else{

                                String title = activity.storeSettings.locationsButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.locations);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.locationsButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonWeb:
                            // Web follows the same pattern, falling back to R.string.web when its
                            // title is blank.
                            if (activity.storeSettings.webButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.webButtonAltBitmap, activity.storeSettings.webButtonDownAltBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.webButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.webButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.web);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.webButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonOrderNow:
                            // Order Now follows the same pattern, falling back to
                            // R.string.order_now when its title is blank.
                            if (activity.storeSettings.orderNowButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.orderNowButtonAltBitmap, activity.storeSettings.orderNowButtonDownAltBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.orderNowButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.orderNowButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.order_now);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.orderNowButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // Login is the first type whose visibility also depends on activity state,
                        // not just the store flag.
                        case HomeButtonLogin:
                            if (activity.storeSettings.loginButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.loginButtonAltBitmap, activity.storeSettings.loginButtonDownAltBitmap, listener, homeButtonType);
                                // Login shows only while no coupon is applied. For example, with
                                // loginButtonImageAltVisible true and couponApplied true, the slot
                                // is GONE and this returns true if it was visible before.
                                sideImageButton.setVisibility(activity.storeSettings.loginButtonImageAltVisible && !activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.loginButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.login);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                // The text route repeats the same coupon condition, so both routes
                                // agree on when login is shown.
                                sideButton.setVisibility(activity.storeSettings.loginButtonImageAltVisible && !activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // Logout is the inverse of login: it is shown only while a coupon is
                        // applied. With both flags set, one of the two is visible for either
                        // couponApplied value.
                        case HomeButtonLogout:
                            if (activity.storeSettings.logoutButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.logoutButtonAltBitmap, activity.storeSettings.logoutButtonDownAltBitmap, listener, homeButtonType);
                                // Needs both logoutButtonImageAltVisible and couponApplied to be
                                // true.
                                sideImageButton.setVisibility(activity.storeSettings.logoutButtonImageAltVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.logoutButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.logout);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.logoutButtonImageAltVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }
                            }
                            break;
                        // Settings shares logout's rule: its flag plus couponApplied.
                        case HomeButtonSettings:
                            if (activity.storeSettings.settingsButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.settingsButtonAltBitmap, activity.storeSettings.settingsButtonDownAltBitmap, listener, homeButtonType);
                                // With couponApplied false, settings is GONE here even when its
                                // flag is set.
                                sideImageButton.setVisibility(activity.storeSettings.settingsButtonImageAltVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.settingsButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.settings);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.settingsButtonImageAltVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonDeviceToDevice:
                            // Device to device uses only its store flag. Its title falls back to
                            // R.string.device_to_store.
                            if (activity.storeSettings.deviceToDeviceButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.deviceToDeviceButtonAltBitmap, activity.storeSettings.deviceToDeviceButtonDownAltBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.deviceToDeviceButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.deviceToDeviceButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.device_to_store);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.deviceToDeviceButtonImageAltVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonImHere:
                            if (activity.storeSettings.imHereButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.imHereButtonAltBitmap, activity.storeSettings.imHereButtonDownAltBitmap, listener, homeButtonType);
                                // Changing ordersChanged alone between two refreshes makes this
                                // return true, if the flag is set.
                                sideImageButton.setVisibility(activity.storeSettings.imHereButtonImageAltVisible && activity.ordersChanged ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.imHereButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.im_here);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.imHereButtonImageAltVisible && activity.ordersChanged ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // My Orders needs its Alt flag and myOrdersAvailable; the same pair is
                        // counted in getAllButtonHeights.
                        case HomeButtonMyOrders:
                            if (activity.storeSettings.myOrdersButtonAltBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.myOrdersButtonAltBitmap, activity.storeSettings.myOrdersButtonDownAltBitmap, listener, homeButtonType);
                                // With myOrdersAvailable false, the slot is GONE regardless of the
                                // flag.
                                sideImageButton.setVisibility(activity.storeSettings.myOrdersButtonImageAltVisible && activity.myOrdersAvailable ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.myOrdersButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.my_orders);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.myOrdersButtonImageAltVisible && activity.myOrdersAvailable ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // The filler type shows no button. It hides both main views, so the
                        // placeholders below also go GONE, and uses the spare height for the
                        // spacer image.
                        case HomeButtonFiller:
                            if (sideImageButton != null) {
                                sideImageButton.setVisibility(GONE);
                            }
                            if (sideButton != null) {
                                sideButton.setVisibility(GONE);
                            }

                            //Filler Image
                            cachedButtonHeight = getAllButtonHeights();

                            // The sizing runs only when at least one button is counted.
                            // availableHeight must also be positive and larger than the total.
                            // Otherwise the filler keeps whatever visibility and height it already
                            // had.
                            if (cachedButtonHeight > 0) {
                                if (availableHeight > 0 && cachedButtonHeight > 0) {
                                    // A null fillerImage, such as a layout without
                                    // imageViewFiller, skips the sizing entirely.
                                    if (fillerImage != null && availableHeight > cachedButtonHeight) {
                                        fillerImage.setVisibility(VISIBLE);
                                        ViewGroup.LayoutParams layoutParams = fillerImage.getLayoutParams();
                                        if (layoutParams != null) {
                                            // Half the spare height goes to the filler. For
                                            // example, availableHeight 1200 and five buttons of
                                            // 100 give (1200 - 500) / 2 = 350. Integer division
                                            // drops an odd pixel, so 701 spare gives 350.
                                            layoutParams.height = (availableHeight - cachedButtonHeight) / 2;
                                            // The params must be reassigned with setLayoutParams
                                            // for the new height to take effect. Changing the
                                            // height field alone does not request a new layout.
                                            fillerImage.setLayoutParams(layoutParams);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                else {

                    switch (homeButtonType) {
                        case HomeButtonOffers:
                            // Offers again: an image if offersButtonBitmap is present, otherwise a
                            // titled text button, both shown per offersButtonImageVisible.
                            if (activity.storeSettings.offersButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.offersButtonBitmap, activity.storeSettings.offersButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.offersButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else{
                                String title = activity.storeSettings.offersButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.offers);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.offersButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonAbout:
                            // About uses the plain aboutButtonBitmap and aboutButtonImageVisible
                            // fields.
                            if (activity.storeSettings.aboutButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.aboutButtonBitmap, activity.storeSettings.aboutButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.aboutButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {
                                String title = activity.storeSettings.aboutButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.about_title);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.aboutButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonLocations:
                            // Locations uses the plain locationsButtonBitmap and
                            // locationsButtonImageVisible fields.
                            if (activity.storeSettings.locationsButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.locationsButtonBitmap, activity.storeSettings.locationsButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.locationsButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else{

                                String title = activity.storeSettings.locationsButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.locations);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.locationsButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonWeb:
                            // Web uses the plain webButtonBitmap and webButtonImageVisible fields.
                            if (activity.storeSettings.webButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.webButtonBitmap, activity.storeSettings.webButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.webButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.webButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.web);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.webButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonOrderNow:
                            // Order Now uses the plain orderNowButtonBitmap and
                            // orderNowButtonImageVisible fields.
                            if (activity.storeSettings.orderNowButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.orderNowButtonBitmap, activity.storeSettings.orderNowButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.orderNowButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.orderNowButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.order_now);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.orderNowButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // Login keeps the same coupon rule here: loginButtonImageVisible and no
                        // applied coupon.
                        case HomeButtonLogin:
                            if (activity.storeSettings.loginButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.loginButtonBitmap, activity.storeSettings.loginButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.loginButtonImageVisible && !activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.loginButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.login);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.loginButtonImageVisible && !activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        // Logout requires logoutButtonImageVisible and an applied coupon.
                        case HomeButtonLogout:
                            if (activity.storeSettings.logoutButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.logoutButtonBitmap, activity.storeSettings.logoutButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.logoutButtonImageVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.logoutButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.logout);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.logoutButtonImageVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }
                            }
                            break;
                        // Settings requires settingsButtonImageVisible and an applied coupon.
                        case HomeButtonSettings:
                            if (activity.storeSettings.settingsButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.settingsButtonBitmap, activity.storeSettings.settingsButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.settingsButtonImageVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.settingsButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.settings);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.settingsButtonImageVisible && activity.couponApplied ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonDeviceToDevice:
                            // Device to device depends only on deviceToDeviceButtonImageVisible.
                            if (activity.storeSettings.deviceToDeviceButtonBitmap != null){

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.deviceToDeviceButtonBitmap, activity.storeSettings.deviceToDeviceButtonDownBitmap, listener, homeButtonType);
                                sideImageButton.setVisibility(activity.storeSettings.deviceToDeviceButtonImageVisible ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.deviceToDeviceButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.device_to_store);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                sideButton.setVisibility(activity.storeSettings.deviceToDeviceButtonImageVisible ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }

                            }
                            break;
                        case HomeButtonImHere:
                            if (activity.storeSettings.imHereButtonBitmap != null) {

                                AppUtils.setPressableBackgroundWithAction(activity, sideImageButton, sizeUnit, activity.storeSettings.imHereButtonBitmap, activity.storeSettings.imHereButtonDownBitmap, listener, homeButtonType);
                                // For example, with ordersChanged true the image shows even if
                                // imHereButtonImageVisible is false.
                                sideImageButton.setVisibility(activity.ordersChanged ? VISIBLE : GONE);
                                if (sideButton != null) {
                                    sideButton.setVisibility(GONE);
                                }
                            }
                            else {

                                String title = activity.storeSettings.imHereButtonTitle;
                                if (AppUtils.isBlank(title)) {
                                    title = activity.getResources().getString(R.string.im_here);
                                }

                                AppUtils.setupButtonWithAction(activity, sideButton, title, sizeUnit, activity.storeSettings.buttonBackgroundColorInt, activity.storeSettings.buttonDownColorInt, activity.storeSettings.buttonTextColorInt, listener, homeButtonType);
                                // The text route uses the same ordersChanged-only rule.
                                sideButton.setVisibility(activity.ordersChanged ? VISIBLE : GONE);
                                if (sideImageButton != null) {
                                    sideImageButton.setVisibility(GONE);
                                }
                            }
                            break;
                        // My Orders is hidden outright in this layout, whatever the settings or
                        // myOrdersAvailable say. getAllButtonHeights likewise does not count it
                        // here.
                        case HomeButtonMyOrders:
                            if (sideButton != null) {
                                sideButton.setVisibility(GONE);
                            }
                            if (sideImageButton != null) {
                                sideImageButton.setVisibility(GONE);
                            }
                            break;
                        // The filler here behaves as in the other branch. The only difference is
                        // which flags getAllButtonHeights counts under useAltLayout true.
                        case HomeButtonFiller:
                            if (sideImageButton != null) {
                                sideImageButton.setVisibility(GONE);
                            }
                            if (sideButton != null) {
                                sideButton.setVisibility(GONE);
                            }

                            //Filler Image
                            cachedButtonHeight = getAllButtonHeights();

                            // Same guards as above. With no counted buttons, or availableHeight
                            // not larger than the total, the filler is left unchanged.
                            if (cachedButtonHeight > 0) {
                                if (availableHeight > 0 && cachedButtonHeight > 0) {
                                    if (fillerImage != null && availableHeight > cachedButtonHeight) {
                                        fillerImage.setVisibility(VISIBLE);
                                        ViewGroup.LayoutParams layoutParams = fillerImage.getLayoutParams();
                                        if (layoutParams != null) {
                                            // The same halving applies. For example,
                                            // availableHeight 900 with three buttons of 200 gives
                                            // (900 - 600) / 2 = 150.
                                            layoutParams.height = (availableHeight - cachedButtonHeight) / 2;
                                            fillerImage.setLayoutParams(layoutParams);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }

        // The image placeholders follow the main image button. When it is GONE they are GONE too,
        // so they take no space. Otherwise they are INVISIBLE, taking space without drawing. An
        // INVISIBLE view still occupies its layout space while a GONE one does not.
        if (sideImageButton.getVisibility() == GONE) {
            if (centerImageButton != null) {
                centerImageButton.setVisibility(GONE);
            }
            if (otherImageButton != null) {
                otherImageButton.setVisibility(GONE);
            }
        }
        else {
            if (centerImageButton != null) {
                centerImageButton.setVisibility(INVISIBLE);
            }
            if (otherImageButton != null) {
                otherImageButton.setVisibility(INVISIBLE);
            }
        }

        // The text placeholders follow sideButton by the same rule, independently of the image
        // row. With the text route chosen, the image placeholders are GONE and the text
        // placeholders are INVISIBLE.
        if (sideButton.getVisibility() == GONE) {
            if (centerButton != null) {
                centerButton.setVisibility(GONE);
            }
            if (otherButton != null) {
                otherButton.setVisibility(GONE);
            }
        }
        else {
            if (centerButton != null) {
                centerButton.setVisibility(INVISIBLE);
            }
            if (otherButton != null) {
                otherButton.setVisibility(INVISIBLE);
            }
        }

        // Non-filler rows hide the filler here, so a row refreshed from filler to another type
        // loses its spacer. Filler rows skip this line, so their filler keeps the state set above.
        if (fillerImage != null && homeButtonType != HomeButtonAdapter.HomeButton.HomeButtonFiller) {
            fillerImage.setVisibility(GONE);
        }

        // A visibility change of either the image button or the text button is reported.
        if (sideImageButton != null) {
            // A change in either main view counts. Swapping from image to text while both would be
            // shown still returns true, because each view's own visibility changed.
            if (oldVisibilityImage != sideImageButton.getVisibility()) {
                return true;
            }
        }
        // Reached only when the image button's visibility did not change. A change in the text
        // button alone is enough to return true.
        if (sideButton != null) {
            if (oldVisibilityButton != sideButton.getVisibility()) {
                return true;
            }
        }
        // Neither main view changed visibility. This includes a refresh with the same type and
        // unchanged settings and flags.
        return false;
    }

}

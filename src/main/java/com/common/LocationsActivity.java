/*
 * Runs the whole app in one Activity. Shared state for stores, menu, cart, customer and payment
 * sits in public fields, and each show method builds a new page view, hands it to showPage with a
 * Runnable that can build it again, then fills it. showPage swaps the single child of the
 * FrameLayout and keeps a named history, so Back rebuilds a page instead of restoring it. Data
 * outlives the process in SharedPreferences (token, credentials, contact), two SQLite helpers
 * (card profiles, receipts) and a parcel file (order history). onCreate starts the asset fetch,
 * and onLoaded rebuilds home when it is on top.
 */
package com.common;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkout.model.Address;
import app.checkout.model.Customer;
import app.checkout.model.CustomerReceiptEntryList;
import app.checkout.model.ItemModifier;
import app.checkout.model.OrderDiscount;
import app.checkout.model.Receipt;
import app.checkout.model.ReceiptDiscountList;
import app.checkout.model.ReceiptEntry;
import app.checkout.model.ReceiptModifierList;
import app.menu.model.Coupon;
import app.menu.model.MenuInfo;
import app.menu.model.MenuItem;
import app.menu.model.MenuSection;
import app.menu.model.StoreHours;
import app.menu.model.StoreHoursList;
import app.menu.model.StoreInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The app's one Activity. It holds the state the pages share, shows one page at a time in a
 * FrameLayout and keeps a history of the pages for Back.
 */
public class LocationsActivity extends Activity implements AppAssetsConfig.LoadCallback {

    /**
     * Tells showPage what to do with a page not yet in the history: forward pushes it, backward
     * replaces the top.
     */
    public enum Navigation {
        NavigateForward,
        NavigateBackward
    }

    /**
     * Pages that navigateToPending can open after sign-in.
     */
    public enum Page {
        Order,
        PaymentSelection,
        DeviceToDevice,
        Buttons,
        AccountSettings,
        Offers,
        OrderPayment,
        OrderHostedPayment
    }

    /**
     * Cart totals in dollars, each rounded to cents by buildOrderTotals. total leaves out the
     * delivery charge.
     */
    public static class OrderTotals {
        public double subtotal;
        public double tax;
        public double total;
    }

    /**
     * Built from storeSettings by buildTheme, which sets textColor only, so noTitleMargin stays
     * false.
     */
    static class Theme {
        int textColor;
        boolean noTitleMargin;
    }

    /**
     * getStoreTotal's answer when the device has no location fix.
     */
    public static double defaultDistance = Double.MAX_VALUE;

    /**
     * Request codes that onActivityResult compares to tell the photo and scan results apart.
     * REQUEST_LOCATION tags the permission request made in onCreate.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_SCAN = 2;
    private static final int REQUEST_LOCATION = 3;

    /**
     * The theme assets, read from the database in onCreate. setupAppPage and the My Orders list
     * take their colours and images from here.
     */
    public AppAssetsConfig storeSettings;
    Theme theme;
    /**
     * Set by setMenu and passed to calculateTotals for every cart total.
     */
    public boolean priceIncludesTax;
    public String appVersion;

    public ArrayList<StoreInfo> stores;
    public StoreInfo currentStore;
    /**
     * A store chosen ahead of the list. showLocations opens it straight away and navigate clears
     * it, so it is used once.
     */
    public StoreInfo orderNowStore;
    public int orderNowStoreId;
    public boolean saveRequested;

    public MenuInfo menuInfo;
    public ArrayList<CartItem> cartItems;
    public Coupon selectedCoupon;
    public int couponId;
    public String discountCode;
    public double discountValue;
    /**
     * The loyalty balance after applyPointsDiscount has taken off the points used.
     */
    public double adjustedPoints;

    public Customer currentCustomer;
    public CustomerInfo contact;
    public CustomerInfo savedContact;
    public CustomerInfo pendingCustomer;
    public AddressRecord accountInfoView;
    public String customerToken;
    public String customerEmail;
    public String customerPassword;
    public boolean isGuest;
    public boolean createProfile;
    public List<CardInfo> profiles;
    public CardInfo selectedProfile;
    public String cvv;
    public Charge currentGiftCard;
    /**
     * When true, the next showPaymentSelection refreshes its list and retries the payment, then
     * clears the flag.
     */
    public boolean needsPaymentRefresh;
    public boolean newPaymentRequested;
    public boolean hostedPayments;
    public String hostedPaymentUrl;
    public String paymentNumber;

    public String selectedMenuName;
    public double deliveryCharge;
    public String deliveryChargeText;
    /**
     * null means as soon as possible. updateOrderTime derives it from orderDate and the chosen
     * hour and minute.
     */
    public Date orderTime;
    public Date orderDate;
    /**
     * -1 means no time is chosen, which makes updateOrderTime set orderTime to null.
     */
    public int orderTimeHour = -1;
    public int orderTimeMinute = -1;
    public boolean useDefaultTime;
    public Page pendingPage;

    /**
     * Saved orders, oldest first. reloadHistory replaces the list and saveOrderHistory writes it.
     */
    public ArrayList<Order> myOrders;
    /**
     * Tracks whether customerToken is non-blank. onCreate and saveToken set it together with the
     * token.
     */
    public boolean couponApplied;
    public boolean ordersChanged;
    public boolean myOrdersAvailable;
    public boolean listEnabled;
    public String currentPhotoPath;
    public PaymentReceiptView deviceToDeviceView;

    private FrameLayout content;
    /**
     * The view now in content; showPage compares it with orderView.
     */
    private View currentPage;
    /**
     * Set only while the order page is on screen, so refreshItemPrices and sendOrder reach a live
     * page. showPage clears it when another page replaces that one.
     */
    private OrderView orderView;
    private ProgressDialog progressDialog;
    /**
     * True only while HomeButtonsView or HomeMenuView is being constructed; setupAppPage reads it
     * to choose the home background.
     */
    private boolean buildingHome;
    private SharedPreferences preferences;
    /**
     * The photo listener and the scan callback are kept until replaced, so a result reaches
     * whichever caller asked last.
     */
    private Callback activityListener;
    private Refreshable paymentCallback;

    /**
     * One shown page: its name and how to show it again when Back returns to it.
     */
    private static class HistoryEntry {
        /**
         * Compared in showPage to find a page already in the history.
         */
        String name;
        /**
         * Rebuilds the page going backward; navigateBack runs it.
         */
        Runnable show;

        HistoryEntry(String name, Runnable show) {
            this.name = name;
            this.show = show;
        }
    }

    /**
     * Ordered oldest first; the last entry is the page on screen.
     */
    private final ArrayList<HistoryEntry> history = new ArrayList<HistoryEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screens whose smallest width is at least 600dp get the large images.
        boolean useLargeImages = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        storeSettings = new AppAssetsConfig(null, useLargeImages);
        // On a first start nothing is stored yet: the home page waits for the fetched assets.
        // loadFromDatabase answers false also when an image id (0 = none) has no image; a stored
        // row always sets buttonAlignment.
        storeSettings.loadFromDatabase(this, useLargeImages);
        // Read after loadFromDatabase and before fetchAssets starts, so it reflects only the
        // stored row.
        boolean stored = storeSettings.buttonAlignment != null;
        // Built after the stored assets are loaded, so the text colour comes from them when they
        // are present.
        theme = buildTheme();

        cartItems = new ArrayList<CartItem>();
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is left empty.
            appVersion = "";
        }

        // One private preferences file holds the token, email, password and contact JSON.
        preferences = getSharedPreferences("customer", MODE_PRIVATE);
        customerToken = preferences.getString("token", null);
        couponApplied = AppUtils.isNotBlank(customerToken);
        customerEmail = preferences.getString("email", null);
        customerPassword = preferences.getString("password", null);
        // The contact comes back from its stored JSON. No entry, or JSON that cannot be read,
        // gives null.
        contact = loadContact();
        if (couponApplied) {
            // Card profiles are read from the database only for a signed-in customer; otherwise
            // profiles stays null.
            profiles = uniqueProfiles();
        }
        // reloadHistory always assigns a list, which showMyOrders relies on.
        reloadHistory();

        // The FrameLayout holds one page at a time, swapped by showPage.
        content = new FrameLayout(this);
        setContentView(content);

        // The request is answered asynchronously. Until it is granted, deviceLocation catches the
        // SecurityException and finds no fix, so every store sits at defaultDistance.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
        }

        // This activity is the callback, so a pass that stores new assets reaches onLoaded.
        storeSettings.fetchAssets(this, this);

        if (stored) {
            showHome();
        }
    }

    /**
     * Runs in onCreate after the stored assets load, and again in onLoaded after new ones arrive.
     */
    private Theme buildTheme() {
        Theme t = new Theme();
        // Only the text colour is taken from the assets.
        t.textColor = storeSettings.textColorInt;
        return t;
    }

    /**
     * Called when a fetch pass stored new assets. The home page is built again to show them.
     */
    @Override
    public void onLoaded() {
        // Views may only be changed on the UI thread, so the rebuild is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                theme = buildTheme();
                // An empty history is the first-start case. When another page is on top, it keeps
                // its old look until it is built again.
                if (history.isEmpty() || history.get(history.size() - 1).name.equals("Home")) {
                    showHome();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With only one entry left, Back leaves the activity as usual.
        if (history.size() > 1) {
            navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    //region Pages

    /**
     * Puts page on screen. A page already in the history cuts the history back to it; a new page
     * is added on top going forward and replaces the top going backward.
     */
    private void showPage(String name, View page, Navigation d, Runnable showAgain) {
        // For example, with history Home, Locations, LocationDetail, Order, showing Locations cuts
        // back to Home and adds Locations again, leaving Home, Locations. A page not in the
        // history, shown backward over Home, Order, leaves Home and that page.
        int found = -1;
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).name.equals(name)) {
                found = i;
                break;
            }
        }
        // The found entry goes too and is added again below with the new Runnable, so a name
        // appears in the history once.
        if (found >= 0) {
            while (history.size() > found) {
                history.remove(history.size() - 1);
            }
        } else if (d == Navigation.NavigateBackward && !history.isEmpty()) {
            history.remove(history.size() - 1);
        }
        history.add(new HistoryEntry(name, showAgain));

        // Leaving the order page drops the reference, so refreshItemPrices and sendOrder stop
        // touching a page that is off screen.
        if (currentPage == orderView && page != orderView) {
            orderView = null;
        }
        content.removeAllViews();
        content.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentPage = page;
    }

    /**
     * Common look of a page: the store's background image where the assets show it (the frosted
     * "Alt" one when they use frosted backgrounds; the home background on the home pages), or
     * else its background colour.
     */
    public void setupAppPage(View page) {
        // Nothing happens without a page or before storeSettings exists.
        if (page == null || storeSettings == null) {
            return;
        }
        AppAssetsConfig s = storeSettings;
        boolean frosted = s.useFrostedBackgrounds;
        // Frosted mode uses the Alt bitmaps and their Alt visibility flags. A false flag gives
        // null, which falls back to the colour below.
        Bitmap background = frosted ? (s.backgroundImageAltVisible ? s.backgroundAltBitmap : null)
                : (s.backgroundImageVisible ? s.backgroundBitmap : null);
        Bitmap home = frosted ? (s.homeBackgroundImageAltVisible ? s.homeBackgroundAltBitmap : null)
                : (s.homeBackgroundImageVisible ? s.homeBackgroundBitmap : null);
        // The home image wins only while a home page is being built and its image is visible;
        // otherwise the ordinary background stays.
        if (buildingHome && home != null) {
            background = home;
        }
        if (background != null) {
            page.setBackground(new BitmapDrawable(getResources(), background));
        } else {
            page.setBackgroundColor(storeSettings.backgroundColorInt);
        }
    }

    /**
     * The home page (the compact home buttons) starts a new history. Its thumb opens the full
     * menu where the assets have frosted images.
     */
    public void showHome() {
        // Clearing first makes Home the only entry. With an empty history, NavigateBackward
        // removes nothing before Home is added.
        history.clear();
        // The flag brackets only the constructor, so setupAppPage picks the home background for
        // this view and no other.
        buildingHome = true;
        HomeButtonsView page = new HomeButtonsView(this);
        buildingHome = false;
        showPage("Home", page, Navigation.NavigateBackward, new Runnable() {
            public void run() { showHome(); }
        });
        // The order count is fetched only for a signed-in customer.
        if (AppUtils.isNotBlank(customerToken)) {
            page.fetchOrderCount();
        }
    }

    public void showButtons(Navigation d) {
        // The full menu is marked the same way, so it also gets the home background.
        buildingHome = true;
        HomeMenuView page = new HomeMenuView(this);
        buildingHome = false;
        showPage("Buttons", page, d, new Runnable() {
            public void run() { showButtons(Navigation.NavigateBackward); }
        });
        updateSelection(page);
    }

    private void updateSelection(HomeMenuView page) {
        if (AppUtils.isNotBlank(customerToken)) {
            page.disableSelection();
        } else {
            page.enableSelection();
        }
    }

    /**
     * A store chosen in advance (Order Now with one store, a coupon's store) skips a loaded list;
     * an empty list is fetched first and LocationsView skips it.
     */
    public void showLocations(Navigation d) {
        showPage("Locations", new LocationsView(this), d, new Runnable() {
            public void run() { showLocations(Navigation.NavigateBackward); }
        });
        // The list page goes into the history first, so Back from the store page returns to the
        // list rather than to the page before it.
        if (orderNowStore != null && stores != null && stores.size() > 0) {
            currentStore = orderNowStore;
            // navigate clears orderNowStore before opening the store page, so rebuilding the list
            // on Back does not jump to the store again.
            navigate(Navigation.NavigateForward);
        }
    }

    /**
     * The page after a store is chosen (currentStore). A store chosen in advance is used once;
     * the order type, delivery and time chosen for an earlier order don't carry over.
     */
    public void navigate(Navigation d) {
        orderNowStore = null;
        selectedMenuName = null;
        pendingCustomer = null;
        deliveryCharge = 0;
        deliveryChargeText = null;
        orderTime = null;
        orderDate = null;
        // -1 marks that no time is chosen, so updateOrderTime gives null until a new time is
        // picked.
        orderTimeHour = -1;
        orderTimeMinute = -1;
        showLocationDetail(d);
    }

    public void showLocationDetail(Navigation d) {
        LocationDetailView page = new LocationDetailView(this);
        showPage("LocationDetail", page, d, new Runnable() {
            public void run() { showLocationDetail(Navigation.NavigateBackward); }
        });
        page.setStore(currentStore);
    }

    public void navigateBack() {
        if (history.size() > 1) {
            // The current page is removed, and the new top's Runnable calls its show method with
            // NavigateBackward. showPage finds that name on top, cuts it and adds it again, so the
            // history ends one entry shorter than before.
            history.remove(history.size() - 1);
            history.get(history.size() - 1).show.run();
        } else {
            // With one entry or none there is nothing to go back to, so home starts a new history.
            showHome();
        }
    }

    public void navigateToPending() {
        if (pendingPage == null) {
            showHome();
            return;
        }
        // pendingPage is left set, so a later call opens the same page again.
        switch (pendingPage) {
            case Order:
                showOrder(Navigation.NavigateForward);
                break;
            case PaymentSelection:
                showPaymentSelection(Navigation.NavigateForward);
                break;
            case DeviceToDevice:
                showDeviceToDevice(Navigation.NavigateForward);
                break;
            case Buttons:
                showButtons(Navigation.NavigateForward);
                break;
            case AccountSettings:
                showAccountSettings(Navigation.NavigateForward);
                break;
            case Offers:
                showOffers(Navigation.NavigateForward);
                break;
            case OrderPayment:
                showOrderPayment(Navigation.NavigateForward);
                break;
            case OrderHostedPayment:
                showHostedPayment(Navigation.NavigateForward);
                break;
        }
    }

    /**
     * The order page is kept for sendOrder. Without a menu for the store, the menu is loaded.
     */
    public void showOrder(Navigation d) {
        OrderView page = new OrderView(this);
        showPage("Order", page, d, new Runnable() {
            public void run() { showOrder(Navigation.NavigateBackward); }
        });
        // Set after showPage, whose check compares currentPage with the previous order page.
        orderView = page;
        page.reload();
        // Loyalty cash is shown only when there is both a customer record and a store.
        if (currentCustomer != null && currentStore != null) {
            page.updateLoyaltyCash();
        }
        // The menu loads only while menuInfo is null. The dialog stays up until dismissProgress
        // runs.
        if (menuInfo == null && currentStore != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading menu...");
            progressDialog.show();
            new MenuLoader().loadMenu(this, currentStore);
        }
    }

    public void showModifiers(final CartItem item, Navigation d) {
        ModifiersView page = new ModifiersView(this);
        showPage("Modifiers", page, d, new Runnable() {
            public void run() { showModifiers(item, Navigation.NavigateBackward); }
        });
        page.setItem(item);
    }

    public void showOrderHistory(Navigation d) {
        OrderHistoryView page = new OrderHistoryView(this);
        showPage("OrderHistory", page, d, new Runnable() {
            public void run() { showOrderHistory(Navigation.NavigateBackward); }
        });
        page.refresh();
    }

    /**
     * One button per order type of the store, each with the store's ordering hours.
     */
    public void showOrderType(Navigation d) {
        OrderTypeView page = new OrderTypeView(this);
        showPage("OrderType", page, d, new Runnable() {
            public void run() { showOrderType(Navigation.NavigateBackward); }
        });
        String[] types = null;
        List<StoreHoursList> hours = new ArrayList<StoreHoursList>();
        if (currentStore != null && currentStore.orderTypes != null) {
            types = currentStore.orderTypes.toArray(new String[0]);
            // Every order type gets the same hours list: orderingHours when it has entries,
            // otherwise the regular hours.
            for (int i = 0; i < types.length; i++) {
                hours.add(storeHours(currentStore));
            }
        }
        // Without a store or its order types, types stays null and hours stays empty.
        page.setOptions(types, hours);
    }

    public void showDeliveryCustomer(Navigation d) {
        DeliveryCustomerView page = new DeliveryCustomerView(this);
        showPage("DeliveryCustomer", page, d, new Runnable() {
            public void run() { showDeliveryCustomer(Navigation.NavigateBackward); }
        });
        page.populate(pendingCustomer);
    }

    public void showConfirmOrder(Navigation d) {
        showPage("ConfirmOrder", new ConfirmOrderView(this), d, new Runnable() {
            public void run() { showConfirmOrder(Navigation.NavigateBackward); }
        });
    }

    public void showOrderTime(Navigation d) {
        OrderTimeView page = new OrderTimeView(this);
        showPage("OrderTime", page, d, new Runnable() {
            public void run() { showOrderTime(Navigation.NavigateBackward); }
        });
        // The lead time falls back to 0 when no store is chosen.
        page.showPreparationTime(currentStore != null ? currentStore.leadTimeMinutes : 0);
    }

    public void showPaymentSelection(Navigation d) {
        PaymentSelectionView page = new PaymentSelectionView(this);
        showPage("PaymentSelection", page, d, new Runnable() {
            public void run() { showPaymentSelection(Navigation.NavigateBackward); }
        });
        // The flag is cleared before the refresh, so rebuilding this page on Back does not repeat
        // it.
        if (needsPaymentRefresh) {
            needsPaymentRefresh = false;
            page.refreshList();
            page.retryPaymentIfCovered();
        }
    }

    public void showOrderCvv(Navigation d) {
        CvvView page = new CvvView(this);
        showPage("OrderCvv", page, d, new Runnable() {
            public void run() { showOrderCvv(Navigation.NavigateBackward); }
        });
        // The CVV field starts empty each time the page is built, including on Back.
        page.clearCvv();
    }

    public void showOrderPayment(Navigation d) {
        PaymentView page = new PaymentView(this);
        showPage("OrderPayment", page, d, new Runnable() {
            public void run() { showOrderPayment(Navigation.NavigateBackward); }
        });
        page.fillForm();
    }

    public void showHostedPayment(Navigation d) {
        HostedPaymentView page = new HostedPaymentView(this);
        showPage("HostedPayment", page, d, new Runnable() {
            public void run() { showHostedPayment(Navigation.NavigateBackward); }
        });
        page.checkAcceptsTickets();
    }

    public void showGiftCardPayment(Navigation d) {
        showPage("GiftCardPayment", new GiftCardPaymentView(this), d, new Runnable() {
            public void run() { showGiftCardPayment(Navigation.NavigateBackward); }
        });
    }

    public void showGuestCheckIn(Navigation d) {
        GuestCheckInView page = new GuestCheckInView(this);
        showPage("GuestCheckIn", page, d, new Runnable() {
            public void run() { showGuestCheckIn(Navigation.NavigateBackward); }
        });
        // Guest check-in starts from the saved guest contact and the token, which may be null.
        page.fillFields(savedContact, customerToken);
    }

    /**
     * At checkout (payment selection pending) it is LoginView, whose Back returns to the confirm
     * page and whose guest button goes on to the pending page.
     */
    public void showSignInWith(final boolean showGuest, Navigation d) {
        // Only the checkout case with the guest option uses LoginView. Any other call, including a
        // guest option with a different pending page, gets SignInView.
        if (showGuest && pendingPage == Page.PaymentSelection) {
            LoginView login = new LoginView(this);
            showPage("Login", login, d, new Runnable() {
                public void run() { showSignInWith(showGuest, Navigation.NavigateBackward); }
            });
            login.fillFields(contact, customerPassword);
            return;
        }
        SignInView page = new SignInView(this);
        showPage("SignIn", page, d, new Runnable() {
            public void run() { showSignInWith(showGuest, Navigation.NavigateBackward); }
        });
        page.setGuestButtonVisible(showGuest);
    }

    public void showCreateAccount(Navigation d) {
        CreateAccountView page = new CreateAccountView(this);
        showPage("CreateAccount", page, d, new Runnable() {
            public void run() { showCreateAccount(Navigation.NavigateBackward); }
        });
        page.populateFields(contact, customerPassword);
    }

    /**
     * A signed-in customer sees the saved credentials and contact; otherwise the page offers its
     * login.
     */
    public void showAccountSettings(Navigation d) {
        AccountSettingsView page = new AccountSettingsView(this);
        showPage("AccountSettings", page, d, new Runnable() {
            public void run() { showAccountSettings(Navigation.NavigateBackward); }
        });
        if (AppUtils.isNotBlank(customerToken)) {
            // An empty CustomerInfo gives null names and phone and false opt-ins.
            CustomerInfo c = contact != null ? contact : new CustomerInfo();
            page.populateFields(customerEmail, customerPassword, c.firstName, c.lastName, c.phoneNumber, c.allowTexts, c.allowEmail);
        }
    }

    public void showChangePassword(Navigation d) {
        ChangePasswordView page = new ChangePasswordView(this);
        showPage("ChangePassword", page, d, new Runnable() {
            public void run() { showChangePassword(Navigation.NavigateBackward); }
        });
        // Its last three slots are sent as the first name, last name and phone of the update.
        CustomerInfo c = contact != null ? contact : new CustomerInfo();
        page.setProfile(customerEmail, customerPassword, c.firstName, c.lastName, c.phoneNumber);
    }

    public void showOffers(Navigation d) {
        showPage("Offers", new LoyaltyOffersView(this), d, new Runnable() {
            public void run() { showOffers(Navigation.NavigateBackward); }
        });
    }

    public void showAbout(Navigation d) {
        showPage("About", new AboutView(this), d, new Runnable() {
            public void run() { showAbout(Navigation.NavigateBackward); }
        });
    }

    public void showFacebook(Navigation d) {
        showPage("Web", new WebPageView(this), d, new Runnable() {
            public void run() { showFacebook(Navigation.NavigateBackward); }
        });
    }

    public void showDeviceToDevice(Navigation d) {
        PaymentReceiptView page = new PaymentReceiptView(this);
        // Kept in deviceToDeviceView so other code can reach the page. Unlike orderView, showPage
        // does not clear it.
        deviceToDeviceView = page;
        showPage("DeviceToDevice", page, d, new Runnable() {
            public void run() { showDeviceToDevice(Navigation.NavigateBackward); }
        });
        page.refreshGiftCards();
    }

    public void showGiftCardManagement(Navigation d) {
        showPage("GiftCardManagement", new GiftCardView(this), d, new Runnable() {
            public void run() { showGiftCardManagement(Navigation.NavigateBackward); }
        });
    }

    /**
     * Shows the order just placed (the last of myOrders) and starts a new cart.
     */
    public void showOrderPlaced(Navigation d) {
        OrderView2 page = new OrderView2(this);
        showPage("OrderPlaced", page, d, new Runnable() {
            public void run() { showOrderPlaced(Navigation.NavigateBackward); }
        });
        // myOrders must hold at least one order; on an empty list, get throws
        // IndexOutOfBoundsException. The cart is cleared only after the order is on screen.
        page.showOrder(myOrders.get(myOrders.size() - 1));
        cartItems.clear();
    }

    /**
     * The latest order; once its ticket status arrives, the page goes on to notify the store (not
     * when Back returns to it).
     */
    public void showMyOrders(Navigation d) {
        if (myOrders == null || myOrders.isEmpty()) {
            // The file is read again only when the list is null or empty.
            reloadHistory();
        }
        // An empty or missing file leaves the list empty, so the list page shows instead of a
        // single order.
        if (myOrders.isEmpty()) {
            showMyOrdersList(d);
            return;
        }
        OrderView2 page = new OrderView2(this);
        showPage("MyOrders", page, d, new Runnable() {
            public void run() { showMyOrders(Navigation.NavigateBackward); }
        });
        // NavigateBackward, which the history Runnable passes, sets this false.
        page.navigateOnReady = d == Navigation.NavigateForward;
        page.showOrder(myOrders.get(myOrders.size() - 1));
    }

    /**
     * The saved orders, newest first. A tap shows that order and its status.
     */
    public void showMyOrdersList(Navigation d) {
        // Read from the file on every visit, so the list matches what was last saved.
        reloadHistory();

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Called before any child is added; it only sets the background.
        setupAppPage(page);

        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back here goes straight home, clearing the history, rather than to the previous
                // page.
                showHome();
            }
        });
        AppUtils.setButtonPressColors(this, back, storeSettings.buttonBackgroundColorInt, storeSettings.buttonDownColorInt, storeSettings.buttonTextColorInt);
        page.addView(back);

        TextView title = new TextView(this);
        title.setText(storeSettings.myOrdersButtonTitle);
        title.setTextColor(storeSettings.textColorInt);
        page.addView(title);

        final OrderItemAdapter adapter = new OrderItemAdapter(this, false);
        // myOrders keeps the newest order last, so walking it backward lists the newest first.
        for (int i = myOrders.size() - 1; i >= 0; i--) {
            adapter.addItem(myOrders.get(i));
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter's, which counts from the newest order.
                showOrderStatus(adapter.getItem(position), Navigation.NavigateForward);
            }
        });
        // Height 0 with weight 1 lets the list take the space left under the button and title.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        showPage("MyOrdersList", page, d, new Runnable() {
            public void run() { showMyOrdersList(Navigation.NavigateBackward); }
        });
    }

    private void showOrderStatus(final Order order, Navigation d) {
        OrderView2 page = new OrderView2(this);
        showPage("OrderStatus", page, d, new Runnable() {
            public void run() { showOrderStatus(order, Navigation.NavigateBackward); }
        });
        page.showOrder(order);
    }

    public void showNotifyStore(final Order order, Navigation d) {
        ImHereView page = new ImHereView(this);
        showPage("NotifyStore", page, d, new Runnable() {
            public void run() { showNotifyStore(order, Navigation.NavigateBackward); }
        });
        page.setStore(order);
    }

    //endregion

    //region Menu

    public void setMenu(MenuInfo m) {
        menuInfo = m;
        // A null menu also switches priceIncludesTax off.
        priceIncludesTax = m != null && m.priceIncludesTax;
    }

    /**
     * After a menu load: cart lines take the price and tax rate of their menu item, and the order
     * page shows the new menu.
     */
    public void refreshItemPrices() {
        // Without a menu or its sections the prices stay as they are, but the order page is still
        // refreshed below.
        if (menuInfo != null && menuInfo.sections != null) {
            // Each line is matched against every item of every section. If an id appears more than
            // once, the last match wins.
            for (CartItem line : cartItems) {
                for (MenuSection section : menuInfo.sections) {
                    if (section.items == null) {
                        continue;
                    }
                    for (MenuItem item : section.items) {
                        if (item.menuItemId == line.itemId) {
                            line.menuItem = item;
                            line.price = item.price;
                            // "%.02f" keeps two decimals, so a price of 4.5 shows as "$4.50".
                            line.priceText = String.format("$%.02f", item.price);
                            line.taxRate = item.taxRate;
                        }
                    }
                }
            }
        }
        if (orderView != null) {
            orderView.refreshMenu();
            orderView.reload();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True when the item has modifier groups, so it goes through the modifier page.
     */
    public boolean isItemAvailable(MenuItem item) {
        return item.modifiers != null && item.modifiers.size() > 0;
    }

    /**
     * Loads a past order into the order page as the new cart.
     */
    public void sendOrder(Order order) {
        // Without the order page on screen, the call does nothing.
        if (orderView != null) {
            orderView.loadOrder(order);
        }
    }

    //endregion

    //region Totals

    private Order cartOrder() {
        Order order = new Order();
        // The order shares the cartItems list itself rather than a copy.
        order.items = cartItems;
        order.calculateTotals(priceIncludesTax);
        return order;
    }

    /**
     * The cart's subtotal before the order-level coupon.
     */
    public double getTaxes() {
        // Every call builds a fresh Order and totals it again from the cart.
        return cartOrder().subtotal;
    }

    /**
     * The cart's subtotal after the order-level discount (discountCode, discountValue).
     */
    public double getSubtotal() {
        // For example, on a 20.00 subtotal, DiscountTypes.discountPercentage with discountValue
        // 0.1 gives 18.00, an amount of 5 gives 15.00, an adjusted price of 12 gives 12.00, and an
        // amount of 25 gives -5, which is clamped to 0 below. An unknown code changes nothing.
        double subtotal = getTaxes();
        if (discountCode != null) {
            if (discountCode.equals(DiscountTypes.discountPercentage)) {
                subtotal = subtotal - subtotal * discountValue;
            } else if (discountCode.equals(DiscountTypes.discountDiscount)) {
                subtotal = subtotal - discountValue;
            } else if (discountCode.equals(DiscountTypes.discountAdjustedPrice)) {
                subtotal = discountValue;
            }
        }
        if (subtotal < 0) {
            subtotal = 0;
        }
        // Rounds to cents, half up: 12.346 becomes Math.round(1234.6) = 1235, then 12.35, a double
        // that may not be exact.
        return Math.round(subtotal * 100) * 0.01;
    }

    /**
     * The tax follows the discount: a subtotal cut by 10% pays 10% less tax.
     */
    public OrderTotals buildOrderTotals() {
        Order order = cartOrder();
        OrderTotals totals = new OrderTotals();
        totals.subtotal = getSubtotal();
        // For example, an order subtotal of 20.00 with tax 1.60 and a discounted subtotal of 18.00
        // gives 1.60 * 18 / 20 = 1.44. A zero order subtotal gives zero tax rather than dividing
        // by zero.
        totals.tax = order.subtotal > 0 ? order.tax * totals.subtotal / order.subtotal : 0;
        totals.tax = Math.round(totals.tax * 100) * 0.01;
        // The delivery charge is left out here; getTotal and buildReceiptText add it.
        totals.total = totals.subtotal + totals.tax;
        return totals;
    }

    /**
     * The amount to charge: the order total plus the delivery charge.
     */
    public double getTotal() {
        // For example, a total of 19.44 with a 3.00 delivery charge gives 22.44, with no further
        // rounding after the addition.
        return buildOrderTotals().total + deliveryCharge;
    }

    /**
     * The value of the cart lines paid with loyalty points, at their price before that discount.
     */
    public double computePointsDiscount() {
        double points = 0;
        for (CartItem item : cartItems) {
            if (item.discountCode != null && item.discountCode.equals(DiscountTypes.loyaltyRedemption)) {
                // discountType is nulled around getTotalPrice and put back afterwards, so the line
                // ends as it began. For example, redeemed lines whose undiscounted totals are 6.00
                // and 3.50 give 9.50.
                String type = item.discountType;
                item.discountType = null;
                points += item.getTotalPrice();
                item.discountType = type;
            }
        }
        return points;
    }

    /**
     * Takes the points used by the order just placed off the customer's balance.
     */
    public void applyPointsDiscount() {
        if (currentCustomer != null) {
            // The sum is subtracted as a float: a balance of 50 with 9.5 used leaves 40.5, which
            // adjustedPoints keeps.
            currentCustomer.currentLoyaltyPoints -= (float)computePointsDiscount();
            adjustedPoints = currentCustomer.currentLoyaltyPoints;
        }
    }

    /**
     * The store, order type, time, lines and totals of the cart, one per line.
     */
    public String buildReceiptText() {
        StringBuilder text = new StringBuilder();
        if (currentStore != null && currentStore.storeName != null) {
            text.append(currentStore.storeName).append("\n");
        }
        if (selectedMenuName != null) {
            text.append(selectedMenuName).append("\n");
        }
        // A null orderTime prints the phrase instead of a date.
        text.append(orderTime != null ? AppUtils.formatLongDate(orderTime) : "As soon as possible").append("\n");
        for (CartItem item : cartItems) {
            text.append(String.format("%s $%.02f\n", item.name, item.getTotalPrice()));
        }
        OrderTotals totals = buildOrderTotals();
        text.append(String.format("Subtotal: $%.02f\n", totals.subtotal));
        text.append(String.format("Tax: $%.02f\n", totals.tax));
        if (deliveryCharge > 0) {
            text.append(String.format("Delivery: $%.02f\n", deliveryCharge));
        }
        // Delivery gets its own line only when positive, but it is always added into Total.
        text.append(String.format("Total: $%.02f", totals.total + deliveryCharge));
        return text.toString();
    }

    /**
     * The delivery address for a delivery order (pendingCustomer), or null.
     */
    public Address buildCustomer() {
        if (pendingCustomer == null) {
            return null;
        }
        Address address = new Address();
        address.name = pendingCustomer.fullName();
        address.address = pendingCustomer.address1;
        address.city = pendingCustomer.city;
        address.state = pendingCustomer.state;
        address.zipCode = pendingCustomer.zipCode;
        address.phoneNumber = pendingCustomer.phoneNumber;
        address.notes = pendingCustomer.note;
        return address;
    }

    //endregion

    //region Store hours

    private StoreHoursList storeHours(StoreInfo store) {
        // An empty orderingHours list falls back to the regular hours, just as a null one does.
        if (store.orderingHours != null && store.orderingHours.size() > 0) {
            return store.orderingHours;
        }
        return store.hours;
    }

    private StoreHours todaysHours() {
        if (currentStore == null) {
            return null;
        }
        StoreHoursList hours = storeHours(currentStore);
        if (hours == null) {
            return null;
        }
        // Entries are matched on dayOfWeek against AppUtils.getDayOfWeek, so both must number the
        // days the same way. The first match wins.
        int day = AppUtils.getDayOfWeek();
        for (StoreHours h : hours) {
            if (h.dayOfWeek == day) {
                return h;
            }
        }
        return null;
    }

    /**
     * Minutes after midnight of an "H:MM" time, or -1.
     */
    private static int minutesOf(String time) {
        if (time == null) {
            return -1;
        }
        // For example, "9:30" gives 570 and "17:05" gives 1025; "9" or "9:xx" gives -1, and
        // "9:30:00" uses only the first two parts, giving 570.
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static String formatTime(int minutes) {
        // For example, 570 gives "9:30 AM", 0 gives "12:00 AM", 720 gives "12:00 PM" and 1025
        // gives "5:05 PM".
        int hour = minutes / 60;
        String amPm = hour >= 12 ? "PM" : "AM";
        if (hour > 12) {
            hour -= 12;
        } else if (hour == 0) {
            hour = 12;
        }
        return String.format("%d:%02d %s", hour, minutes % 60, amPm);
    }

    /**
     * True when now falls inside today's hours of the current store. Unknown hours count as open.
     * Hours that end after midnight run into the next day.
     */
    public boolean isStoreOpen(String menuName) {
        StoreHours today = todaysHours();
        if (today == null) {
            return true;
        }
        if (today.closed) {
            return false;
        }
        int start = minutesOf(today.startTime);
        int end = minutesOf(today.endTime);
        if (start < 0 || end < 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // For example, 9:00 to 17:00 is open at 16:59 and closed at 17:00, since the end minute is
        // excluded.
        if (end > start) {
            return minutes >= start && minutes < end;
        }
        // For example, 18:00 to 2:00 is open at 23:00 and at 1:30 but closed at 3:00. Equal start
        // and end times land here and count as open all day.
        return minutes >= start || minutes < end;
    }

    /**
     * Today's hours of the current store, or null when they are not known.
     */
    public String buildStoreHours() {
        StoreHours today = todaysHours();
        if (today == null) {
            return null;
        }
        if (today.closed) {
            return "Closed today";
        }
        int start = minutesOf(today.startTime);
        int end = minutesOf(today.endTime);
        // Times that cannot be parsed give null, just like unknown hours.
        if (start < 0 || end < 0) {
            return null;
        }
        // For example, "9:00" and "21:30" give "Today's hours: 9:00 AM - 9:30 PM".
        return String.format("Today's hours: %s - %s", formatTime(start), formatTime(end));
    }

    /**
     * orderDate at orderTimeHour:orderTimeMinute, or null (as soon as possible) when no time is
     * chosen.
     */
    public void updateOrderTime() {
        if (orderDate == null || orderTimeHour < 0 || orderTimeMinute < 0) {
            orderTime = null;
            return;
        }
        // The date's day is kept and its time replaced. Seconds and milliseconds are zeroed so the
        // time falls exactly on the minute.
        Calendar c = AppUtils.toCalendar(orderDate);
        c.set(Calendar.HOUR_OF_DAY, orderTimeHour);
        c.set(Calendar.MINUTE, orderTimeMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        orderTime = c.getTime();
    }

    //endregion

    //region Stores

    public void addStore(StoreInfo store) {
        // stores is created on the first add; until then it stays null.
        if (stores == null) {
            stores = new ArrayList<StoreInfo>();
        }
        stores.add(store);
    }

    /**
     * Nearest store first. Without a location fix every store is at defaultDistance and the order
     * stays as it is.
     */
    public void sortStores() {
        if (stores == null) {
            return;
        }
        // The location is read once, so every comparison uses the same fix. Collections.sort is
        // stable, so stores at equal distances keep their order.
        final Location here = deviceLocation();
        Collections.sort(stores, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo a, StoreInfo b) {
                return Double.compare(distanceTo(here, a), distanceTo(here, b));
            }
        });
    }

    /**
     * Distance in metres from the device to the store, or defaultDistance without a fix.
     */
    public double getStoreTotal(StoreInfo store) {
        return distanceTo(deviceLocation(), store);
    }

    private static double distanceTo(Location here, StoreInfo store) {
        if (here == null || store == null) {
            return defaultDistance;
        }
        // distanceBetween writes the distance in metres into results[0]. A null store also gives
        // defaultDistance.
        float[] results = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), store.latitude, store.longitude, results);
        return results[0];
    }

    /**
     * The newest last known location of any provider. It is also kept on the contact, which the
     * ticket calls send.
     */
    private Location deviceLocation() {
        LocationManager manager = (LocationManager)getSystemService(LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest time wins, whatever its
        // accuracy.
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no permission
            }
        }
        // When both a fix and a contact exist, each call writes the coordinates into the contact
        // in memory; saveContact is what stores them.
        if (best != null && contact != null) {
            contact.latitude = best.getLatitude();
            contact.longitude = best.getLongitude();
        }
        return best;
    }

    /**
     * The store for account and loyalty calls: the current store, else the first one loaded.
     */
    public StoreInfo getSelectedStore() {
        if (currentStore != null) {
            return currentStore;
        }
        if (stores != null && stores.size() > 0) {
            return stores.get(0);
        }
        return null;
    }

    /**
     * "5550100199" and "+1 555 010 0199" give "(555) 010-0199", "0100199" gives "010-0199".
     * Other lengths come back as given, null as null.
     */
    public String formatPhone(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = AppUtils.normalizePhone(raw);
        if (digits.length() == 10) {
            // Ten digits are split 3-3-4 and seven are split 3-4. Any other length returns the raw
            // text, not the digits.
            return String.format("(%s) %s-%s", digits.substring(0, 3), digits.substring(3, 6), digits.substring(6));
        }
        if (digits.length() == 7) {
            return String.format("%s-%s", digits.substring(0, 3), digits.substring(3));
        }
        return raw;
    }

    //endregion

    //region Customer

    /**
     * Null signs the customer out, which also drops the contact.
     */
    public void saveToken(String token) {
        customerToken = token;
        couponApplied = AppUtils.isNotBlank(token);
        // apply writes in the background. After a null token, onCreate reads null and starts
        // signed out.
        preferences.edit().putString("token", token).apply();
        if (token == null) {
            contact = null;
            // contact is already null here, so this removes only the stored copy.
            clearContacts();
        }
    }

    public void saveCredentials(String email, String password) {
        customerEmail = email;
        customerPassword = password;
        // Both values are read back by onCreate on the next start.
        preferences.edit().putString("email", email).putString("password", password).apply();
    }

    public void saveContact() {
        // A null contact deletes the stored copy instead of writing one.
        if (contact == null) {
            clearContacts();
            return;
        }
        // The keys match those that loadContact reads.
        JSONObject json = new JSONObject();
        try {
            json.put("customerId", contact.customerId);
            json.put("loyaltyId", contact.loyaltyId);
            // put leaves a key with a null string value out of the object, and loadContact's has
            // checks then give null again.
            json.put("firstName", contact.firstName);
            json.put("lastName", contact.lastName);
            json.put("phoneNumber", contact.phoneNumber);
            json.put("email", contact.email);
            json.put("address1", contact.address1);
            json.put("address2", contact.address2);
            json.put("city", contact.city);
            json.put("state", contact.state);
            json.put("zipCode", contact.zipCode);
            json.put("note", contact.note);
            json.put("latitude", contact.latitude);
            json.put("longitude", contact.longitude);
            json.put("allowTexts", contact.allowTexts);
            json.put("allowEmail", contact.allowEmail);
        } catch (JSONException e) {
            // The keys put before a failure are still saved below.
            System.out.println(e.toString());
        }
        preferences.edit().putString("contact", json.toString()).apply();
    }

    private CustomerInfo loadContact() {
        String stored = preferences.getString("contact", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            CustomerInfo c = new CustomerInfo();
            // optInt and optBoolean give 0 and false for absent keys.
            c.customerId = json.optInt("customerId");
            c.loyaltyId = json.optInt("loyaltyId");
            c.firstName = json.has("firstName") ? json.getString("firstName") : null;
            c.lastName = json.has("lastName") ? json.getString("lastName") : null;
            c.phoneNumber = json.has("phoneNumber") ? json.getString("phoneNumber") : null;
            c.email = json.has("email") ? json.getString("email") : null;
            c.address1 = json.has("address1") ? json.getString("address1") : null;
            c.address2 = json.has("address2") ? json.getString("address2") : null;
            c.city = json.has("city") ? json.getString("city") : null;
            c.state = json.has("state") ? json.getString("state") : null;
            c.zipCode = json.has("zipCode") ? json.getString("zipCode") : null;
            c.note = json.has("note") ? json.getString("note") : null;
            c.latitude = json.optDouble("latitude", 0);
            c.longitude = json.optDouble("longitude", 0);
            c.allowTexts = json.optBoolean("allowTexts");
            c.allowEmail = json.optBoolean("allowEmail");
            return c;
        } catch (JSONException e) {
            // JSON that cannot be read leaves the app with no contact, as if none were stored.
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Deletes the stored contact. contact itself is kept; the callers refill and save it.
     */
    public void clearContacts() {
        preferences.edit().remove("contact").apply();
    }

    public void setContactId(int customerId) {
        // Without a contact the id is dropped; with one, it is saved at once.
        if (contact != null) {
            contact.customerId = customerId;
            saveContact();
        }
    }

    //endregion

    //region Payment profiles

    private static CardInfo readProfile(Cursor cursor) {
        CardInfo card = new CardInfo();
        card.id = cursor.getString(cursor.getColumnIndex("profileIdentifier"));
        card.displayText = cursor.getString(cursor.getColumnIndex("profileDisplayString"));
        // nameOnCard is kept in the phoneNumber column. insertProfile writes the same pairing, so
        // the two must change together.
        card.nameOnCard = cursor.getString(cursor.getColumnIndex("phoneNumber"));
        card.brand = cursor.getString(cursor.getColumnIndex("cardType"));
        card.lastFour = cursor.getString(cursor.getColumnIndex("cardLastFour"));
        card.expiration = cursor.getString(cursor.getColumnIndex("cardExpDate"));
        return card;
    }

    private static void insertProfile(SQLiteDatabase db, CardInfo card, StoreInfo store) {
        ContentValues values = new ContentValues();
        // A null store writes a null guid, which replaceProfilesAndSave deletes with IS NULL.
        values.put("store_guid", store != null ? store.storeGuid : null);
        values.put("profileIdentifier", card.id);
        values.put("profileDisplayString", card.displayText);
        values.put("phoneNumber", card.nameOnCard);
        values.put("cardType", card.brand);
        values.put("cardLastFour", card.lastFour);
        values.put("cardExpDate", card.expiration);
        db.insert("store_profiles", null, values);
    }

    /**
     * The card profiles saved for the store.
     */
    public List<CardInfo> loadProfiles(StoreInfo store) {
        ArrayList<CardInfo> result = new ArrayList<CardInfo>();
        // A store without a guid has no profiles, and no database is opened.
        if (store == null || store.storeGuid == null) {
            return result;
        }
        ProfileDatabaseHelper helper = new ProfileDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come back ordered by the id column.
        Cursor cursor = db.query("store_profiles", null, "store_guid = ?", new String[] { store.storeGuid }, null, null, "id");
        while (cursor.moveToNext()) {
            result.add(readProfile(cursor));
        }
        cursor.close();
        db.close();
        helper.close();
        return result;
    }

    /**
     * The store's saved profiles become the given list; an empty list deletes them.
     */
    public void replaceProfilesAndSave(List<CardInfo> list, StoreInfo store) {
        ProfileDatabaseHelper helper = new ProfileDatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (store != null && store.storeGuid != null) {
            // Old rows are deleted before the new ones go in. Null guids need IS NULL, since "= ?"
            // never matches a null in SQL.
            db.delete("store_profiles", "store_guid = ?", new String[] { store.storeGuid });
        } else {
            db.delete("store_profiles", "store_guid IS NULL", null);
        }
        // A null list, like an empty one, leaves the store with no profiles.
        if (list != null) {
            for (CardInfo card : list) {
                insertProfile(db, card, store);
            }
        }
        db.close();
        helper.close();
    }

    public void saveProfile(CardInfo profile, StoreInfo store) {
        ProfileDatabaseHelper helper = new ProfileDatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The profile is added beside any existing ones, so saving the same card twice makes a
        // second row.
        insertProfile(db, profile, store);
        db.close();
        helper.close();
    }

    /**
     * The saved profiles of all stores, each profile id once.
     */
    public List<CardInfo> uniqueProfiles() {
        ArrayList<CardInfo> result = new ArrayList<CardInfo>();
        ArrayList<String> ids = new ArrayList<String>();
        ProfileDatabaseHelper helper = new ProfileDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("store_profiles", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            CardInfo card = readProfile(cursor);
            // The first row per profile id is kept, so the same card saved for two stores appears
            // once, from the row with the lower id.
            if (!ids.contains(card.id)) {
                ids.add(card.id);
                result.add(card);
            }
        }
        cursor.close();
        db.close();
        helper.close();
        return result;
    }

    //endregion

    //region Receipts

    private static void putModifiers(SQLiteDatabase db, String table, long receiptId, long entryId, ReceiptModifierList modifiers) {
        // A null list writes no rows.
        if (modifiers == null) {
            return;
        }
        // Each modifier becomes a row tagged with both its receipt and entry ids, so readModifiers
        // can find it by entryId.
        for (ItemModifier m : modifiers) {
            ContentValues values = new ContentValues();
            values.put("receiptId", receiptId);
            values.put("entryId", entryId);
            values.put("modifierId", m.modifierId);
            values.put("couponId", m.couponId);
            values.put("couponName", m.couponName);
            values.put("discountCode", m.discountCode);
            values.put("discountValue", m.discountValue);
            values.put("price", m.price);
            values.put("name", m.name);
            values.put("modifierRefunded", m.modifierRefunded);
            values.put("modifierCount", m.modifierCount);
            db.insert(table, null, values);
        }
    }

    /**
     * The receipt row is written first, because its row id keys the discounts, entries and
     * modifiers that follow.
     */
    public void saveReceipt(Receipt receipt) {
        ReceiptDatabaseHelper helper = new ReceiptDatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("receiptNumber", receipt.receiptNumber);
        values.put("couponId", receipt.couponId);
        values.put("couponName", receipt.couponName);
        values.put("discountCode", receipt.discountCode);
        values.put("discountValue", receipt.discountValue);
        values.put("tag", receipt.tag);
        values.put("date", receipt.date);
        values.put("taxExemptIdentifier", receipt.taxExemptIdentifier);
        values.put("refunded", receipt.refunded);
        // insert returns the new row id, or -1 on error, and the child rows below carry that value
        // as their receiptId.
        long receiptId = db.insert("customer_receipts", null, values);

        if (receipt.discounts != null) {
            for (OrderDiscount d : receipt.discounts) {
                values = new ContentValues();
                values.put("receiptId", receiptId);
                // d.order is kept in the discountOrder column, which loadReceipts reads back.
                values.put("discountOrder", d.order);
                values.put("couponId", d.couponId);
                values.put("discountCode", d.discountCode);
                values.put("discountValue", d.discountValue);
                values.put("couponName", d.couponName);
                db.insert("discounts", null, values);
            }
        }

        if (receipt.receiptEntries != null) {
            for (ReceiptEntry e : receipt.receiptEntries) {
                values = new ContentValues();
                values.put("receiptId", receiptId);
                values.put("itemId", e.itemId);
                values.put("itemName", e.itemName);
                values.put("quantity", e.quantity);
                values.put("itemCount", e.itemCount);
                values.put("price", e.price);
                values.put("taxRate", e.taxRate);
                values.put("couponId", e.couponId);
                values.put("couponName", e.couponName);
                values.put("discountCode", e.discountCode);
                values.put("discountValue", e.discountValue);
                values.put("entryRefunded", e.entryRefunded);
                // The entry's row id ties its modifier rows to it.
                long entryId = db.insert("entries", null, values);
                putModifiers(db, "added_modifiers", receiptId, entryId, e.addedModifiers);
                putModifiers(db, "removed_modifiers", receiptId, entryId, e.removedModifiers);
            }
        }

        db.close();
        helper.close();
    }

    /**
     * An entry without modifier rows reads back as an empty list, not null.
     */
    private static ReceiptModifierList readModifiers(SQLiteDatabase db, String table, long entryId) {
        ReceiptModifierList list = new ReceiptModifierList();
        // Rows are read in id order.
        Cursor c = db.query(table, null, "entryId = ?", new String[] { String.valueOf(entryId) }, null, null, "id");
        while (c.moveToNext()) {
            ItemModifier m = new ItemModifier();
            m.modifierId = c.getInt(c.getColumnIndex("modifierId"));
            m.couponId = c.getInt(c.getColumnIndex("couponId"));
            m.couponName = c.getString(c.getColumnIndex("couponName"));
            m.discountCode = c.getString(c.getColumnIndex("discountCode"));
            m.discountValue = c.getFloat(c.getColumnIndex("discountValue"));
            m.price = c.getFloat(c.getColumnIndex("price"));
            m.name = c.getString(c.getColumnIndex("name"));
            // Booleans are stored as ints and read back as non-zero.
            m.modifierRefunded = c.getInt(c.getColumnIndex("modifierRefunded")) != 0;
            m.modifierCount = c.getInt(c.getColumnIndex("modifierCount"));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * The receipts saved on this device, oldest first.
     */
    public List<Receipt> loadReceipts() {
        ArrayList<Receipt> result = new ArrayList<Receipt>();
        ReceiptDatabaseHelper helper = new ReceiptDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Each receipt costs two more queries, and each of its entries two more for its modifiers.
        Cursor r = db.query("customer_receipts", null, null, null, null, null, "id");
        while (r.moveToNext()) {
            // The receipt's row id selects its discount and entry rows.
            long receiptId = r.getLong(r.getColumnIndex("id"));
            String[] args = new String[] { String.valueOf(receiptId) };
            Receipt receipt = new Receipt();
            receipt.receiptNumber = r.getString(r.getColumnIndex("receiptNumber"));
            receipt.couponId = r.getInt(r.getColumnIndex("couponId"));
            receipt.couponName = r.getString(r.getColumnIndex("couponName"));
            receipt.discountCode = r.getString(r.getColumnIndex("discountCode"));
            receipt.discountValue = r.getFloat(r.getColumnIndex("discountValue"));
            receipt.tag = r.getString(r.getColumnIndex("tag"));
            receipt.date = r.getString(r.getColumnIndex("date"));
            receipt.taxExemptIdentifier = r.getString(r.getColumnIndex("taxExemptIdentifier"));
            receipt.refunded = r.getInt(r.getColumnIndex("refunded")) != 0;

            // The lists are always created, so a receipt without discounts or entries reads back
            // with empty lists rather than null.
            receipt.discounts = new ReceiptDiscountList();
            Cursor c = db.query("discounts", null, "receiptId = ?", args, null, null, "id");
            while (c.moveToNext()) {
                OrderDiscount d = new OrderDiscount();
                d.order = c.getInt(c.getColumnIndex("discountOrder"));
                d.couponId = c.getInt(c.getColumnIndex("couponId"));
                d.discountCode = c.getString(c.getColumnIndex("discountCode"));
                d.discountValue = c.getFloat(c.getColumnIndex("discountValue"));
                d.couponName = c.getString(c.getColumnIndex("couponName"));
                receipt.discounts.add(d);
            }
            c.close();

            receipt.receiptEntries = new CustomerReceiptEntryList();
            c = db.query("entries", null, "receiptId = ?", args, null, null, "id");
            while (c.moveToNext()) {
                long entryId = c.getLong(c.getColumnIndex("id"));
                ReceiptEntry e = new ReceiptEntry();
                e.itemId = c.getInt(c.getColumnIndex("itemId"));
                e.itemName = c.getString(c.getColumnIndex("itemName"));
                e.quantity = c.getFloat(c.getColumnIndex("quantity"));
                e.itemCount = c.getFloat(c.getColumnIndex("itemCount"));
                e.price = c.getFloat(c.getColumnIndex("price"));
                e.taxRate = c.getFloat(c.getColumnIndex("taxRate"));
                e.couponId = c.getInt(c.getColumnIndex("couponId"));
                e.couponName = c.getString(c.getColumnIndex("couponName"));
                e.discountCode = c.getString(c.getColumnIndex("discountCode"));
                e.discountValue = c.getFloat(c.getColumnIndex("discountValue"));
                e.entryRefunded = c.getInt(c.getColumnIndex("entryRefunded")) != 0;
                e.addedModifiers = readModifiers(db, "added_modifiers", entryId);
                e.removedModifiers = readModifiers(db, "removed_modifiers", entryId);
                receipt.receiptEntries.add(e);
            }
            c.close();

            result.add(receipt);
        }
        r.close();
        db.close();
        helper.close();
        return result;
    }

    //endregion

    //region Order history

    /**
     * Writes myOrders to the app's files as one parcel.
     */
    public void saveOrderHistory() {
        // The parcel is recycled once marshall has copied its bytes out.
        Parcel parcel = Parcel.obtain();
        // A null myOrders is written as an empty list.
        parcel.writeTypedList(myOrders != null ? myOrders : new ArrayList<Order>());
        // reloadHistory reads these bytes back with Order.CREATOR, so Order's parcel layout must
        // stay the same between a save and a load.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        try {
            // MODE_PRIVATE replaces the whole file each time.
            FileOutputStream out = openFileOutput("order_history", MODE_PRIVATE);
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads the saved orders into myOrders, which is empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public void reloadHistory() {
        // Assigned before anything can fail, so an error still leaves an empty list.
        myOrders = new ArrayList<Order>();
        if (!new File(getFilesDir(), "order_history").exists()) {
            return;
        }
        try {
            FileInputStream in = openFileInput("order_history");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            byte[] data = bytes.toByteArray();
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data; without the reset,
            // readTypedList would read nothing.
            parcel.setDataPosition(0);
            parcel.readTypedList(myOrders, Order.CREATOR);
            parcel.recycle();
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    //endregion

    //region Camera and scanner

    /**
     * Takes a photo for the listener (the gift card page). The result arrives in
     * onActivityResult.
     */
    public void setActivityListener(Callback listener) {
        activityListener = listener;
        try {
            // Without an output location, the camera app returns a small bitmap in the "data"
            // extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the failure is only printed and the listener is never called.
            System.out.println(e.toString());
        }
    }

    /**
     * Scans a barcode for the callback: a gift card number or a receipt id. The result arrives in
     * onActivityResult.
     */
    public void setPaymentCallback(Refreshable callback) {
        paymentCallback = callback;
        try {
            // Needs an app that answers the ZXing scan intent. Without one, the failure is printed
            // and the callback never hears back.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onComplete runs after any photo result: taken, cancelled or failed to save.
        if (requestCode == REQUEST_PHOTO && activityListener != null) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // The thumbnail comes from the "data" extra. A missing one skips saving, but
                // onComplete still runs.
                Bitmap photo = (Bitmap)data.getExtras().get("data");
                if (photo != null) {
                    // Every photo overwrites the same file in the app's files directory.
                    File file = new File(getFilesDir(), "gift_card_photo.jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // JPEG at quality 90. currentPhotoPath is set only after the file is
                        // closed.
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        currentPhotoPath = file.getAbsolutePath();
                        if (activityListener instanceof GiftCardView) {
                            ((GiftCardView)activityListener).setGiftCardBitmap(null);
                        }
                    } catch (IOException e) {
                        System.out.println(e.toString());
                    }
                }
            }
            activityListener.onComplete();
        } else if (requestCode == REQUEST_SCAN && paymentCallback != null) {
            // A cancelled scan, or a result without text, gives null, which calls refresh instead
            // of passing a code.
            String code = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("SCAN_RESULT") : null;
            if (code == null) {
                paymentCallback.refresh();
            } else if (paymentCallback instanceof GiftCardView) {
                ((GiftCardView)paymentCallback).setCardNumber(code);
            } else if (paymentCallback instanceof GiftCardPaymentView) {
                ((GiftCardPaymentView)paymentCallback).setCardNumber(code);
            } else if (paymentCallback instanceof PaymentReceiptView) {
                ((PaymentReceiptView)paymentCallback).onReceiptScanned(code);
            }
        }
    }

    //endregion
}

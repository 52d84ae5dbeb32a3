/*
 * Holds one theme reply in public fields that are filled, listed and read back by reflection, all
 * driven by the NAMES array. The k constructor walks NAMES, skips names the source lacks, and
 * converts each child's text according to the Java type of the field with that name. a(int) and
 * a(int, Hashtable, j) both turn an index into NAMES[index] and then into that field, so a name's
 * position in NAMES is its property index and s1 is the count. a(int, Object) drops writes, so
 * values arrive only through the constructor or direct field assignment.
 */
package app.menu.model;

import c.b.e.g;
import c.b.e.j;
import c.b.e.k;
import c.b.e.l;

import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * GetAppAssets reply: success, errorMessage and the theme that AppAssetsConfig copies (image ids,
 * their visibility, colours, button titles and positions). Property i is the field NAMES[i], in the
 * same order in a(int) and a(int, Hashtable, j), with s1 returning NAMES.length.
 */
public class AppAssetsResponse implements g {
    public boolean success;
    public String errorMessage, buttonAlignment;
    /**
     * Image ids, read from decimal text with parseInt. Each one is filled only because its exact
     * name also appears in NAMES, so a new field must be added there too.
     */
    public int backgroundImageId, homeBackgroundImageId, backgroundImageLargeId,
        homeBackgroundImageLargeId, logoImageId, aboutButtonImageId, aboutButtonDownImageId,
        webButtonImageId, webButtonDownImageId, locationsButtonImageId, locationsButtonDownImageId,
        orderNowButtonImageId, orderNowButtonDownImageId, loginButtonImageId, loginButtonDownImageId,
        logoutButtonImageId, logoutButtonDownImageId, settingsButtonImageId, settingsButtonDownImageId,
        offersButtonImageId, offersButtonDownImageId, deviceToDeviceButtonImageId,
        deviceToDeviceButtonDownImageId, myOrdersButtonImageId, myOrdersButtonDownImageId,
        imHereButtonImageId, imHereButtonDownImageId, backgroundImageAltId, homeBackgroundImageAltId,
        backgroundImageLargeAltId, homeBackgroundImageLargeAltId, logoImageAltId,
        aboutButtonImageAltId, aboutButtonDownImageAltId, webButtonImageAltId, webButtonDownImageAltId,
        locationsButtonImageAltId, locationsButtonDownImageAltId, orderNowButtonImageAltId,
        orderNowButtonDownImageAltId, loginButtonImageAltId, loginButtonDownImageAltId,
        logoutButtonImageAltId, logoutButtonDownImageAltId, offersButtonImageAltId,
        offersButtonDownImageAltId, settingsButtonImageAltId, settingsButtonDownImageAltId,
        deviceToDeviceButtonImageAltId, deviceToDeviceButtonDownImageAltId, myOrdersButtonImageAltId,
        myOrdersButtonDownImageAltId, imHereButtonImageAltId, imHereButtonDownImageAltId;
    /**
     * Visibility flags. Each one needs its NAMES entry too, and a reply that omits a flag leaves
     * it false.
     */
    public boolean backgroundImageVisible, homeBackgroundImageVisible, backgroundImageLargeVisible,
        homeBackgroundImageLargeVisible, logoImageVisible, aboutButtonImageVisible,
        aboutButtonDownImageVisible, webButtonImageVisible, webButtonDownImageVisible,
        locationsButtonImageVisible, locationsButtonDownImageVisible, orderNowButtonImageVisible,
        orderNowButtonDownImageVisible, loginButtonImageVisible, loginButtonDownImageVisible,
        logoutButtonImageVisible, logoutButtonDownImageVisible, settingsButtonImageVisible,
        settingsButtonDownImageVisible, offersButtonImageVisible, offersButtonDownImageVisible,
        deviceToDeviceButtonImageVisible, deviceToDeviceButtonDownImageVisible,
        myOrdersButtonImageVisible, myOrdersButtonDownImageVisible, imHereButtonImageVisible,
        imHereButtonDownImageVisible, backgroundImageAltVisible, homeBackgroundImageAltVisible,
        backgroundImageLargeAltVisible, homeBackgroundImageLargeAltVisible, logoImageAltVisible,
        aboutButtonImageAltVisible, aboutButtonDownImageAltVisible, webButtonImageAltVisible,
        webButtonDownImageAltVisible, locationsButtonImageAltVisible,
        locationsButtonDownImageAltVisible, orderNowButtonImageAltVisible,
        orderNowButtonDownImageAltVisible, loginButtonImageAltVisible, loginButtonDownImageAltVisible,
        logoutButtonImageAltVisible, logoutButtonDownImageAltVisible, offersButtonImageAltVisible,
        offersButtonDownImageAltVisible, settingsButtonImageAltVisible,
        settingsButtonDownImageAltVisible, deviceToDeviceButtonImageAltVisible,
        deviceToDeviceButtonDownImageAltVisible, myOrdersButtonImageAltVisible,
        myOrdersButtonDownImageAltVisible, imHereButtonImageAltVisible,
        imHereButtonDownImageAltVisible;
    /**
     * Colours as ints. parseInt accepts only signed decimal text, so "-1" sets -1, while a hex
     * form such as "#FFFFFF" throws NumberFormatException out of the constructor.
     */
    public int textColorInt, backgroundColorInt, buttonBackgroundColorInt, buttonDownColorInt,
        buttonTextColorInt;
    public String aboutText, webUrl;
    public boolean useFrostedBackgrounds;
    public String offersUrl;
    /**
     * Sizes and a badge id, parsed the same way as the other ints; any that are missing stay 0.
     */
    public int offersUrlHeight, offersBadgeImageId, buttonHeight, cornerRadius;
    /**
     * Button captions, copied from the text of their children without trimming; an absent child
     * leaves null.
     */
    public String offersButtonTitle, aboutButtonTitle, locationsButtonTitle, webButtonTitle,
        orderNowButtonTitle, loginButtonTitle, logoutButtonTitle, settingsButtonTitle,
        deviceToDeviceButtonTitle, imHereButtonTitle, myOrdersButtonTitle;
    /**
     * Button positions, ints parsed like the rest and defaulting to 0 when absent.
     */
    public int offersButtonPosition, aboutButtonPosition, locationsButtonPosition, webButtonPosition,
        orderNowButtonPosition, loginButtonPosition, logoutButtonPosition, settingsButtonPosition,
        deviceToDeviceButtonPosition, imHereButtonPosition, myOrdersButtonPosition;

    /**
     * The index of each name here is its property index, and s1 returns the array's length. Every
     * entry must name a public field of this class, since field() turns a miss into
     * IllegalStateException, both in the constructor and in the a methods. Moving an entry changes
     * the index callers see for it but not the field it fills. The trailing comma adds no entry.
     */
    private static final String[] NAMES = {
            "success", "errorMessage", "buttonAlignment", "backgroundImageId",
            "homeBackgroundImageId", "backgroundImageLargeId", "homeBackgroundImageLargeId",
            "logoImageId", "aboutButtonImageId", "aboutButtonDownImageId", "webButtonImageId",
            "webButtonDownImageId", "locationsButtonImageId", "locationsButtonDownImageId",
            "orderNowButtonImageId", "orderNowButtonDownImageId", "loginButtonImageId",
            "loginButtonDownImageId", "logoutButtonImageId", "logoutButtonDownImageId",
            "settingsButtonImageId", "settingsButtonDownImageId", "offersButtonImageId",
            "offersButtonDownImageId", "deviceToDeviceButtonImageId",
            "deviceToDeviceButtonDownImageId", "myOrdersButtonImageId",
            "myOrdersButtonDownImageId", "imHereButtonImageId", "imHereButtonDownImageId",
            "backgroundImageAltId", "homeBackgroundImageAltId", "backgroundImageLargeAltId",
            "homeBackgroundImageLargeAltId", "logoImageAltId", "aboutButtonImageAltId",
            "aboutButtonDownImageAltId", "webButtonImageAltId", "webButtonDownImageAltId",
            "locationsButtonImageAltId", "locationsButtonDownImageAltId",
            "orderNowButtonImageAltId", "orderNowButtonDownImageAltId", "loginButtonImageAltId",
            "loginButtonDownImageAltId", "logoutButtonImageAltId", "logoutButtonDownImageAltId",
            "offersButtonImageAltId", "offersButtonDownImageAltId", "settingsButtonImageAltId",
            "settingsButtonDownImageAltId", "deviceToDeviceButtonImageAltId",
            "deviceToDeviceButtonDownImageAltId", "myOrdersButtonImageAltId",
            "myOrdersButtonDownImageAltId", "imHereButtonImageAltId", "imHereButtonDownImageAltId",
            "backgroundImageVisible", "homeBackgroundImageVisible", "backgroundImageLargeVisible",
            "homeBackgroundImageLargeVisible", "logoImageVisible", "aboutButtonImageVisible",
            "aboutButtonDownImageVisible", "webButtonImageVisible", "webButtonDownImageVisible",
            "locationsButtonImageVisible", "locationsButtonDownImageVisible",
            "orderNowButtonImageVisible", "orderNowButtonDownImageVisible",
            "loginButtonImageVisible", "loginButtonDownImageVisible", "logoutButtonImageVisible",
            "logoutButtonDownImageVisible", "settingsButtonImageVisible",
            "settingsButtonDownImageVisible", "offersButtonImageVisible",
            "offersButtonDownImageVisible", "deviceToDeviceButtonImageVisible",
            "deviceToDeviceButtonDownImageVisible", "myOrdersButtonImageVisible",
            "myOrdersButtonDownImageVisible", "imHereButtonImageVisible",
            "imHereButtonDownImageVisible", "backgroundImageAltVisible",
            "homeBackgroundImageAltVisible", "backgroundImageLargeAltVisible",
            "homeBackgroundImageLargeAltVisible", "logoImageAltVisible",
            "aboutButtonImageAltVisible", "aboutButtonDownImageAltVisible",
            "webButtonImageAltVisible", "webButtonDownImageAltVisible",
            "locationsButtonImageAltVisible", "locationsButtonDownImageAltVisible",
            "orderNowButtonImageAltVisible", "orderNowButtonDownImageAltVisible",
            "loginButtonImageAltVisible", "loginButtonDownImageAltVisible",
            "logoutButtonImageAltVisible", "logoutButtonDownImageAltVisible",
            "offersButtonImageAltVisible", "offersButtonDownImageAltVisible",
            "settingsButtonImageAltVisible", "settingsButtonDownImageAltVisible",
            "deviceToDeviceButtonImageAltVisible", "deviceToDeviceButtonDownImageAltVisible",
            "myOrdersButtonImageAltVisible", "myOrdersButtonDownImageAltVisible",
            "imHereButtonImageAltVisible", "imHereButtonDownImageAltVisible", "textColorInt",
            "backgroundColorInt", "buttonBackgroundColorInt", "buttonDownColorInt",
            "buttonTextColorInt", "aboutText", "webUrl", "useFrostedBackgrounds", "offersUrl",
            "offersUrlHeight", "offersBadgeImageId", "buttonHeight", "cornerRadius",
            "offersButtonTitle", "aboutButtonTitle", "locationsButtonTitle", "webButtonTitle",
            "orderNowButtonTitle", "loginButtonTitle", "logoutButtonTitle", "settingsButtonTitle",
            "deviceToDeviceButtonTitle", "imHereButtonTitle", "myOrdersButtonTitle",
            "offersButtonPosition", "aboutButtonPosition", "locationsButtonPosition",
            "webButtonPosition", "orderNowButtonPosition", "loginButtonPosition",
            "logoutButtonPosition", "settingsButtonPosition", "deviceToDeviceButtonPosition",
            "imHereButtonPosition", "myOrdersButtonPosition",
    };

    /**
     * Leaves every field at its default: false, 0 or null.
     */
    public AppAssetsResponse() {}

    /**
     * Reads each field from the child of the same name, as the other responses do: int text through
     * parseInt, boolean text through parseBoolean (only "true" in any case is true), text as is.
     * Missing keys leave the defaults: 0, false and null.
     */
    public AppAssetsResponse(k propertySet) {
        // A null source leaves the object as the no-argument constructor would.
        if (propertySet == null) {
            return;
        }
        for (String name : NAMES) {
            // Absent names are skipped, so a partial reply fills only the fields it carries.
            if (!propertySet.d(name)) {
                continue;
            }
            Object _v = propertySet.c(name);
            // The value must be exactly of class l. A null, any other class or even a subclass of
            // l is skipped, and that field keeps its default.
            if (_v == null || !_v.getClass().equals(l.class)) {
                continue;
            }
            String text = _v.toString();
            // getField runs once per present name, so a reply carrying every name costs
            // NAMES.length lookups.
            Field field = field(name);
            try {
                // For an int field, "12" sets 12, while "12.5" or "abc" throws
                // NumberFormatException, which propagates out of the constructor, so no object
                // results.
                if (field.getType() == int.class) {
                    field.setInt(this, Integer.parseInt(text));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(this, Boolean.parseBoolean(text));
                } else {
                    // Every remaining field here is a String and takes the text unchanged.
                    field.set(this, text);
                }
            } catch (IllegalAccessException e) {
                // Wrapped so that the constructor declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * getField looks only at public fields, so a private field named in NAMES would also fail here
     * with IllegalStateException.
     */
    private static Field field(String name) {
        try {
            return AppAssetsResponse.class.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes are ignored, so setting a property by index leaves the field unchanged.
     */
    @Override
    public void a(int index, Object value) {
    }

    @Override
    public void a(int index, Hashtable properties, j info) {
        // The type constant follows the Java type: int gives j.l, boolean gives j.n and any other
        // type gives j.k. For example, index 0, "success", gets j.n and index 1, "errorMessage",
        // gets j.k. The Hashtable argument is not read.
        Class type = field(NAMES[index]).getType();
        info.g = type == int.class ? j.l : type == boolean.class ? j.n : j.k;
        info.c = NAMES[index];
    }

    @Override
    public int s1() {
        // Valid indexes run from 0 to NAMES.length - 1. A larger one makes NAMES[index] throw
        // ArrayIndexOutOfBoundsException in both a methods.
        return NAMES.length;
    }

    @Override
    public Object a(int index) {
        try {
            // Field.get boxes the value: an Integer for int fields, a Boolean for boolean fields,
            // and otherwise the String itself, possibly null.
            return field(NAMES[index]).get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

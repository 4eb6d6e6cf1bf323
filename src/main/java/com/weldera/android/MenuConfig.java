/*
 * Reads a menu definition from an XML resource and turns it into launchable intents with titles.
 * parse walks the document once. The menu element supplies the title array and the name of an init
 * method, and every other start tag becomes one Intent, appended in document order. Attribute
 * arrays and their indexes are looked up by name through RClass, so the styleable names below must
 * resolve in the app's resources. After parsing, callers read items by position with getIntent and
 * may call prepare to run the named init method on a handler.
 */
package com.weldera.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Xml;

import com.weldera.android.utils.RClass;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MenuConfig {
    private static final String STYLEABLE_MENU = "styleable.Menu";
    public static final String STYLEABLE_MENU_INIT = "styleable.Menu_init";
    private static final String STYLEABLE_MENU_STRINGS = "styleable.Menu_strings";
    private static final String STYLEABLE_MENU_ITEM = "styleable.MenuItem";
    private static final String STYLEABLE_MENU_ITEM_ACTION = "styleable.MenuItem_action";
    private static final String STYLEABLE_MENU_ITEM_META_DATA = "styleable.MenuItem_meta_data";
    private static final String STYLEABLE_MENU_ITEM_LAYOUT = "styleable.MenuItem_layout";
    public static final String STYLEABLE_MENU_ITEM_DATA = "styleable.MenuItem_data";
    public static final String STYLEABLE_MENU_ITEM_MIME_TYPE = "styleable.MenuItem_mimeType";

    /**
     * Default for an absent meta-data or layout reference; Android never assigns 0 as a resource
     * id, so 0 reads as unset.
     */
    public static final int NO_EXTRA = 0;

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_META_DATA = "meta-data";
    public static final String EXTRA_LAYOUT = "layoutRes";

    private Context context;
    private RClass resourceClass;
    private CharSequence[] titles;
    private String initMethod;
    /**
     * One Intent per item element, in document order; an item's position here is its index for
     * getIntent and for its title.
     */
    private List<Intent> actions = new ArrayList<Intent>();

    public MenuConfig(Context context) {
        this.context = context;
        resourceClass = RClass.of(context);
    }

    /**
     * Tags are handled only on entry, so nesting depth does not matter, but an item met before the
     * menu element finds no titles yet. The parser is closed even when reading fails.
     */
    public void parse(int config) throws IOException, XmlPullParserException {
        XmlResourceParser menu = context.getResources().getXml(config);
        try {
            while (true) {
                int event = menu.next();
                if (event == XmlPullParser.START_TAG) {
                    if (menu.getName().equals("menu")) {
                        init(Xml.asAttributeSet(menu));
                        continue;
                    }
                    addItem(Xml.asAttributeSet(menu));
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
        } finally {
            menu.close();
        }
    }

    private void addItem(AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, attrs(STYLEABLE_MENU_ITEM));
        String action = ta.getString(indexOf(STYLEABLE_MENU_ITEM_ACTION));
        String mimeType = ta.getString(indexOf(STYLEABLE_MENU_ITEM_MIME_TYPE));
        // getResourceId falls back to NO_EXTRA when the attribute is missing, so both extras are
        // put on every item.
        int meta = ta.getResourceId(indexOf(STYLEABLE_MENU_ITEM_META_DATA), NO_EXTRA);
        int layout = ta.getResourceId(indexOf(STYLEABLE_MENU_ITEM_LAYOUT), NO_EXTRA);
        String data = ta.getString(indexOf(STYLEABLE_MENU_ITEM_DATA));

        // setDataAndType is used because setData alone clears any type; a mime type given without
        // data is not applied.
        Intent intent = new Intent(action);
        if (data != null) {
            if (mimeType != null) {
                intent.setDataAndType(Uri.parse(data), mimeType);
            } else {
                intent.setData(Uri.parse(data));
            }
        }
        intent.putExtra(EXTRA_META_DATA, meta);
        intent.putExtra(EXTRA_LAYOUT, layout);
        // Each item takes the title at its own position, so the third item gets titles[2]; the
        // strings array needs at least as many entries as there are items.
        intent.putExtra(EXTRA_TITLE, getTitles()[actions.size()]);
        actions.add(intent);
    }

    private void init(AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, attrs(STYLEABLE_MENU));
        titles = a.getTextArray(indexOf(STYLEABLE_MENU_STRINGS));
        initMethod = a.getString(indexOf(STYLEABLE_MENU_INIT));
    }

    private int indexOf(String key) {
        return resourceClass.getIdentifier(key);
    }

    private int[] attrs(String key) {
        return (int[]) resourceClass.getValue(key);
    }

    public CharSequence[] getTitles() {
        return titles == null ? new CharSequence[0] : titles;
    }

    public int getNumberOfItems() {
        return actions.size();
    }

    public Intent getIntent(int i) {
        // Returns a copy, so callers can change extras or data without altering the stored item.
        return (Intent) actions.get(i).clone();
    }

    /**
     * Runs only when the menu element named an init method. The handler's class must itself
     * declare a method of that name taking one Context, since getDeclaredMethod does not search
     * superclasses.
     */
    public void prepare(Object handler) {
        if (initMethod != null) {
            try {
                Method method = handler.getClass().getDeclaredMethod(initMethod, Context.class);
                method.invoke(handler, context);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Invalid handler!", e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

package com.norvalia.ehome.app.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvalia.ehome.app.Screens;

import java.util.List;

/** Small steps the home tests share: tapping a row of a list or grid, a text on screen. */
final class Home {
    private Home() {
    }

    /**
     * The union's file on a member, which the help forms fill themselves from (backend data, looked up by ID card):
     * the file the seed holds for the ID card {@code copyOf}, given to another person.
     */
    static void memberFile(String copyOf, String idCard, String name) {
        com.norvalia.ehome.app.Servers.start();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(com.norvalia.ehome.app.Servers.collection("helpMemberInfos")).getAsJsonArray()) {
            com.google.gson.JsonObject file = e.getAsJsonObject();
            if (copyOf.equals(file.get("idCard").getAsString())) {
                file.addProperty("id", idCard);
                file.addProperty("idCard", idCard);
                file.addProperty("name", name);
                com.norvalia.ehome.app.Servers.add("helpMemberInfos", file.toString());
            }
        }
    }

    /**
     * Logs in through the login screen as a new account whose record on the server also holds the given
     * profile fields (JSON object text, e.g. {"auditStatus":"3"}), which the app stores at login; returns the user id.
     */
    static String logInAs(String phone, String fields) {
        com.norvalia.ehome.app.Servers.start();
        com.google.gson.JsonObject user = com.google.gson.JsonParser.parseString(fields).getAsJsonObject();
        String id = "u" + phone.substring(phone.length() - 6);
        user.addProperty("id", id);
        user.addProperty("userMobile", phone);
        user.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("password", com.norvalia.ehome.app.utils.CodecUtils.encode("secret1"));
        com.norvalia.ehome.app.Servers.add("users", user.toString());
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Activity login = Screens.open(com.norvalia.ehome.app.ui.other.login.LoginActivity.class, new android.content.Intent());
        ((TextView) login.findViewById(com.norvalia.ehome.app.R.id.login_PhoneNum)).setText(phone);
        ((TextView) login.findViewById(com.norvalia.ehome.app.R.id.login_pwd)).setText("secret1");
        Screens.click(login, com.norvalia.ehome.app.R.id.login_btn);
        Screens.waitFor(login::isFinishing);
        return id;
    }

    /**
     * Opens the home page (the phone in 广州市), turns its service grid to the page that holds the module and taps it;
     * returns the screen the tap opens.
     */
    static Activity openFromGrid(String module) {
        com.norvalia.ehome.app.Servers.start();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.norvalia.ehome.app.ui.main.MainActivity main = Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new android.content.Intent());
        Screens.waitFor(() -> Screens.texts(main).contains("职工活动"));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norvalia.ehome.app.ui.main.MainHomePageFragment) {
                android.support.v4.view.ViewPager pager = org.robolectric.util.ReflectionHelpers.getField(f, "serviceViewPager");
                List<View> pages = org.robolectric.util.ReflectionHelpers.getField(pager.getAdapter(), "views");
                for (int i = 0; i < pages.size(); i++) {
                    AdapterView<?> grid = (AdapterView<?>) pages.get(i);
                    for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                        if (module.equals(((com.norvalia.ehome.app.ModuleInfo) grid.getAdapter().getItem(j)).getModuleName())) {
                            pager.setCurrentItem(i);
                            Screens.idle(0);
                            while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
                                // the screens the home page started before the tap
                            }
                            tapRow(grid, j);
                            return Screens.follow(main);
                        }
                    }
                }
            }
        }
        throw new AssertionError(module + " is not in the home grid");
    }

    /** Waits until the activity starts another one and returns its Intent. */
    static android.content.Intent waitForStart(Activity a) {
        android.content.Intent[] next = new android.content.Intent[1];
        Screens.waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the activity started for a result (the request stays known to the starter). */
    static Activity openRequested(Activity from) {
        android.content.Intent request = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        try {
            return Screens.open(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result a finished screen set back to the activity that started it for that result. */
    static void returnResult(Activity from, Activity finished) {
        android.content.Intent request = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(from).receiveResult(request, org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        Screens.idle(0);
    }

    /** Taps the row at the position of an AdapterView as a user would (positions count header views). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Screens.idle(0);
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity a, String text) {
        try {
            Screens.waitFor(() -> Screens.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no text " + text + " in " + Screens.texts(a));
        }
    }

    /** Waits until a text on the screen contains the part (e.g. HTML shown with its line breaks). */
    static void waitForPart(Activity a, String part) {
        try {
            Screens.waitFor(() -> Screens.texts(a).stream().anyMatch(t -> t.contains(part)));
        } catch (AssertionError e) {
            throw new AssertionError("no text with " + part + " in " + Screens.texts(a));
        }
    }

    /**
     * Clicks a view of the screen's own layout by id, passing over list rows and headers (the generated
     * header layouts repeat the screen's ids), and lets the click's work run.
     */
    static void clickOwn(Activity a, int id) {
        View v = own(a.getWindow().getDecorView(), id);
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
        Screens.idle(0);
    }

    static View own(Activity a, int id) {
        return own(a.getWindow().getDecorView(), id);
    }

    private static View own(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = own(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the visible text. */
    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + Screens.texts(a));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a);
    }

    /** The visible texts inside one view (e.g. one page of a pager). */
    static List<String> texts(View v) {
        return Screens.texts(v);
    }
}

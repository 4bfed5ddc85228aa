/*
 * Static helpers with no shared state. They start a view intent for a URL, ask the input method to
 * show for a view, convert an int array to strings, and look role tags up in a fixed table with a
 * numeric fallback.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Role names by role tag: 1-3 are the wolves' side, 4-8 the good people, 9-10 third parties.
     */
    private static final String[] ROLE_TEXTS = {"", "狼人", "白狼王", "狼美人", "预言家", "女巫", "猎人", "守卫", "村民", "丘比特", "混血儿"};

    /** Opens url in the browser. */
    public static void browserToJump(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // browser activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard without forcing it to stay open.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The numbers as strings; a null array gives an empty list. */
    public static List<String> intArrayToList(int[] array) {
        // The list is always new and non-null, even when the input array is null.
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int value : array) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    /** The role's name; an unknown tag is shown as its number. */
    public static String toPlayerRoleText(int roleTag) {
        // Index 0 is an empty placeholder, so 0 and negative tags fall through. Tag 5 gives
        // ROLE_TEXTS[5]; tags 0 or 11 come back as "0" or "11".
        if (roleTag > 0 && roleTag < ROLE_TEXTS.length) {
            return ROLE_TEXTS[roleTag];
        }
        return String.valueOf(roleTag);
    }
}

// Stand-in for Umeng analytics' obfuscated event class com.umeng.a.b (a = record an event with a
// label): no analytics are collected.
package com.umeng.a;

import android.content.Context;

public class b {

    public static void a(Context context, String eventId, String label) {
    }
}

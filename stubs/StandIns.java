package com.gardetix.pintext.stubs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

/**
 * Puts the stand-ins for the phone's SMS and contacts providers in place and fills them, for the
 * start command (PhoneStart) and the tests alike.
 */
public final class StandIns {

    private StandIns() {
    }

    /**
     * Registers SmsProvider for "sms" and ContactsProvider for "com.android.contacts", both empty.
     */
    public static void register() {
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
    }

    /**
     * Adds an inbox message that arrived the given number of calendar days and minutes ago; a time
     * before that day's local midnight is held at the midnight, so the message stays on its day.
     */
    public static void addMessage(ContentResolver resolver, String address, String body,
                                  int daysAgo, int minutesAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long arrived = day.getTimeInMillis() - minutesAgo * 60000L;
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", Math.max(arrived, day.getTimeInMillis()));
        resolver.insert(SmsProvider.INBOX, values);
    }

    public static void addContact(ContentResolver resolver, String number, String name) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.PhoneLookup.NUMBER, number);
        values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, values);
    }

    /**
     * Loads the seed files: inbox lines "days ago|minutes ago|sender number|body" and contact
     * lines "number|name"; blank lines and lines starting with # are skipped. Returns the number of
     * messages and contacts loaded.
     */
    public static int[] loadSeed(ContentResolver resolver, Path inbox, Path contacts) throws IOException {
        int[] loaded = new int[2];
        for (String line : Files.readAllLines(inbox, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 4);
            addMessage(resolver, f[2].trim(), f[3].trim(), Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
            loaded[0]++;
        }
        for (String line : Files.readAllLines(contacts, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 2);
            addContact(resolver, f[0].trim(), f[1].trim());
            loaded[1]++;
        }
        return loaded;
    }
}

/*
 * Keeps made clones as one comma-separated line in a file on external storage, rereading the file
 * on every call. saveRecord appends an entry numbered from the current count. removeRecord
 * rewrites the line without the entries whose index equals currentIndex, so callers must set that
 * first. Every write replaces the whole file.
 */
package com.velrorio.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 已制作分身的记录，存于本地文件。每条为 "类型.序号.制作日期"，以逗号分隔，序号两位（01..20）。
 */
public class AppRecordUtil {
    /**
     * Compared as text with an entry's second field, so it must carry the two-digit form, for
     * example "03".
     */
    public static String currentIndex = "";

    private static File getRecordFile() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/.com.ty.multiopen/data/files/record.txt");
    }

    /**
     * Gives null when the file is missing or unreadable and "" when it is empty. Only the first
     * line is read.
     */
    public static String getRecordString() {
        File file = getRecordFile();
        if (!file.exists())
            return null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String record = reader.readLine();
            reader.close();
            return record == null ? "" : record.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getRecordCount() {
        return countRecords(getRecordString());
    }

    /**
     * Empty pieces, as in "a,,b" or "", are not counted, so both null and "" give 0.
     */
    private static int countRecords(String record) {
        int count = 0;
        if (record != null)
            for (String entry : record.split(","))
                if (!entry.equals(""))
                    count++;
        return count;
    }

    public static boolean saveRecord(int type) {
        String record = getRecordString();
        // With two entries stored, type 1 gives "1.03." followed by today's yyyyMMdd date.
        String entry = type + "." + String.format(Locale.US, "%02d", countRecords(record) + 1) + "."
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return write(record == null || record.equals("") ? entry : record + "," + entry);
    }

    /**
     * 删去序号为 currentIndex 的记录。
     */
    public static boolean removeRecord(List items) {
        String record = getRecordString();
        StringBuilder kept = new StringBuilder();
        if (record != null)
            for (String entry : record.split(",")) {
                String[] vs = entry.split("[.]");
                // The [.] pattern is needed because split takes a regex and a bare dot would match
                // every character. Entries with fewer than two fields are kept.
                if (entry.equals("") || vs.length > 1 && vs[1].equals(currentIndex))
                    continue;
                // Commas go only between kept entries. If nothing is kept, an empty file is
                // written.
                if (kept.length() > 0)
                    kept.append(",");
                kept.append(entry);
            }
        return write(kept.toString());
    }

    private static boolean write(String record) {
        File file = getRecordFile();
        try {
            // Creates the directory tree on first write. Its result is ignored, and a failure
            // shows up as an IOException from the stream.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(record.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Formatting helpers for file lists: byte counts to binary-unit text, epoch seconds to a short
 * date, and a document extension to an icon drawable. Also holds a static list of documents.
 */
package com.valdara.dailyexercise.mainapp.File.Utils;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFile;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ExtraUtils {
    /**
     * Shared mutable static list; any caller can replace or modify it.
     */
    public static ArrayList<PojoFile> docFileList = new ArrayList<>();

    /**
     * Formats a byte count in binary units with up to two decimals. For example, 1536 gives "1.5
     * KB" and 1048576 gives "1 MB".
     */
    public static String bytesToHuman(long size) {
        // These are binary multiples, each 1024 times the one before, so Eb is 2^60, which still
        // fits in a long.
        final long Kb = 1024;
        final long Mb = Kb * 1024;
        final long Gb = Mb * 1024;
        final long Tb = Gb * 1024;
        final long Pb = Tb * 1024;
        final long Eb = Pb * 1024;

        // Negative sizes also take this branch, so -5 gives "-5 byte".
        if (size < Kb) {
            return floatForm(size) + " byte";
        }
        // Each branch divides by its unit as a double so fractions survive, for example 1536 /
        // 1024 = 1.5.
        if (size >= Kb && size < Mb) {
            return floatForm((double) size / Kb) + " KB";
        }
        if (size >= Mb && size < Gb) {
            return floatForm((double) size / Mb) + " MB";
        }
        if (size >= Gb && size < Tb) {
            return floatForm((double) size / Gb) + " GB";
        }
        if (size >= Tb && size < Pb) {
            return floatForm((double) size / Tb) + " TB";
        }
        if (size >= Pb && size < Eb) {
            return floatForm((double) size / Pb) + " PB";
        }
        if (size < Eb) {
            return "???";
        }
        // Reached for sizes of at least 2^60, so Long.MAX_VALUE gives about 7.99999 and prints as
        // "8 EB".
        return floatForm((double) size / Eb) + " EB";
    }


    /**
     * Takes seconds since the epoch, not milliseconds, so 1000 becomes 1,000,000 ms. Output
     * follows the device time zone and locale, with no space after the comma.
     */
    public static String dateFormatter(long l) {
        TimeZone tz = TimeZone.getDefault();
        // A new SimpleDateFormat is created on each call, so concurrent callers never share one;
        // SimpleDateFormat is not thread-safe.
        java.text.DateFormat df = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
        df.setTimeZone(tz);
        long msec;
        // The 1000L literal keeps the multiplication in long arithmetic.
        msec = l * 1000L;

        return df.format(new Date(msec));
    }

    /**
     * "#.##" drops trailing zeros and rounds half-even to two places, so 2.0 gives "2" and 1.456
     * gives "1.46". The decimal separator follows the default locale.
     */
    public static String floatForm(double d) {
        // A new DecimalFormat is made per call, for the same thread-safety reason as the date
        // formatter.
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * Matching ignores case. rtf and unknown extensions get the same generic icon, and a null
     * extension throws.
     */
    public static int getSuitableDrawable(String extension) {
        // Expects a bare extension such as "pdf" with no dot, so ".pdf" or a MIME type such as
        // "application/pdf" falls through to the generic icon.
        if (extension.equalsIgnoreCase("pdf")) {
            return R.drawable.pdf_files_blue;
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            return R.drawable.doc_files_green;
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            return R.drawable.excel_files_neon;
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            return R.drawable.ppt_files_events;
        } else if (extension.equalsIgnoreCase("txt")) {
            return R.drawable.text_files_gradient;
        } else if (extension.equalsIgnoreCase("zip")) {
            return R.drawable.zip_files_music;
        } else if (extension.equalsIgnoreCase("csv")) {
            return R.drawable.csv_files_neon;
        } else if (extension.equalsIgnoreCase("rtf")) {
            return R.drawable.icon_file_repslve_profile;
        } else {
            return R.drawable.icon_file_repslve_profile;
        }
    }

}

/*
 * Extracts at most one video from a page's HTML. findLinks runs three regexes through findGroup to
 * find a poster, an og:title and a source src, then builds one listVideos entry when a source was
 * found. It always hands the resulting list to resultHandler. linkTitle supplies the title when
 * the page has no og:title, and nothing is kept between calls, so one parser can handle several
 * pages in turn.
 */
package com.valdara.dailyexercise.network;

import android.text.TextUtils;

import com.valdara.dailyexercise.mainapp.store_model_video_link;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls a single video out of page HTML with regexes and reports it to resultHandler.
 */
public class VideoPageParser {

    public final ParseResultHandler resultHandler;
    /**
     * Public and not final, so callers may change the fallback title between calls.
     */
    public String linkTitle;

    public VideoPageParser(ParseResultHandler resultHandler, String linkTitle) {
        this.linkTitle = linkTitle;
        this.resultHandler = resultHandler;
    }

    /**
     * resultHandler, when set, is always called with zero or one entries, even for empty input or
     * a thrown exception.
     */
    public void findLinks(String result) {

        store_model_video_link.listVideos obj;

        ArrayList<store_model_video_link.listVideos> listVideos = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(result)) {
                // The regexes are used exactly as written. They need exactly one space after the
                // colon, and they match lazily up to the next quote without crossing a line break.
                // So posterImage": "p.jpg" gives p.jpg, while posterImage":"p.jpg" gives null.
                String poster = findGroup("posterImage\": \"(.*?)\"",result,1);
                String title = findGroup("og:title\" content=\"(.*?)\"",result,1);
                String link = findGroup("<source src=\"(.*?)\"",result,1);

                // Without a source src no entry is made. The title falls back to linkTitle, and
                // the poster may stay null.
                if (link != null && !TextUtils.isEmpty(link)) {
                    obj = new store_model_video_link.listVideos();

                    obj.setN_link_url(link);
                    // The extension is fixed to mp4 whatever the link actually points to.
                    obj.setN_link_extension("mp4");

                    if (title != null && !TextUtils.isEmpty(title)) {
                        obj.setN_link_title(title);
                    }else {
                        obj.setN_link_title(linkTitle);
                    }

                    obj.setN_link_image(poster);

                    listVideos.add(obj);
                }

            }
        } catch (Exception ex) {
            // A failure is only printed. Because the entry is added last, an exception before that
            // point leaves the list empty, and the empty list is still passed on below.
            ex.printStackTrace();
        }

        if (resultHandler != null) {
            resultHandler.parseData(listVideos);
        }
    }

    /**
     * Returns group no of the first match, or null. The pattern is recompiled on every call.
     */
    public final String findGroup(String pattern, String result, int no) {
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(result);

        if (matcher.find()) {
            // This throws IndexOutOfBoundsException if no exceeds the pattern's group count; every
            // call here asks for group 1 of a one-group pattern. A null result throws when the
            // matcher is built.
            return matcher.group(no);
        }
        return null;
    }

}

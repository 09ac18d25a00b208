/*
 * Mutable bean describing one share to the feed, a friend or a session. The sender fills title,
 * description and either local image bytes plus fileName or ready URLs. After any upload the
 * picture and thumbnail setters take the uploaded URLs, and getMediaData gathers them with the
 * link.
 */
package com.selrovel.opensdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A share, sent as JSON in the form field "message". Local image bytes with a non-empty file name
 * are uploaded first; the upload's picture and thumbnail URLs then replace them. The picture,
 * thumbnail and link travel together in "mediaData".
 */
public class Share {

    private String title;

    private String description;

    /**
     * the site a shared link comes from
     */
    private String source;

    /**
     * the friend's user id; unset for the feed
     */
    private String receiver;

    /**
     * Together with imageData, decides whether an upload happens first; an empty name means no
     * upload.
     */
    private String fileName;

    /**
     * Raw image bytes, held by reference and not copied.
     */
    private byte[] imageData;

    /**
     * Set from the upload answer's picture URL, or directly when no upload is needed.
     */
    private String picture;

    private String thumbnail;

    /**
     * The shared link, placed into mediaData next to the images.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * picture, thumbnail and url; unset ones are left out of the JSON
     */
    public Map<String, String> getMediaData() {
        // A new map on every call, so changes to it never reach the share. All three keys are
        // always put, with null for unset values.
        Map<String, String> media = new HashMap<String, String>();
        media.put("picture", picture);
        media.put("thumbnail", thumbnail);
        media.put("url", url);
        return media;
    }
}

/*
 * Holds one news item as plain strings. NewsPage's adapter shows the header, detail and time, and
 * passes the image string to Util.loadImage as its URL.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class NewsModel {

    String newsId;
    String newsHeader;
    String newsDetail;
    String newsImage;
    String newsTime;

    /**
     * All values are stored exactly as given, nulls included.
     */
    public NewsModel(String newsId, String newsHeader, String newsDetail, String newsImage, String newsTime) {
        this.newsId = newsId;
        this.newsHeader = newsHeader;
        this.newsDetail = newsDetail;
        this.newsImage = newsImage;
        this.newsTime = newsTime;
    }

    public String getNewsHeader() {
        return newsHeader;
    }

    public String getNewsDetail() {
        return newsDetail;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsTime() {
        return newsTime;
    }
}

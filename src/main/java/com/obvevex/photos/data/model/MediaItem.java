/*
 * Model of one photo or video, used as a map cluster item and serialized as a whole. Position and
 * URIs are transient, so each has a plain mirror field. syncSerializable copies the live values
 * into the mirrors, and syncFromSerializable rebuilds the live values from them. Identity rests on
 * a cached hashCode computed from media type, key and name, which setKey and setName recompute and
 * equals compares. Several setters return whether the stored value changed.
 */
package com.obvevex.photos.data.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.squareup.picasso.Picasso;

import app.photos.core.data.loader.provider.local.uri.image.ImageUriResolver;
import app.photos.core.data.loader.provider.local.uri.video.VideoUriResolver;
import app.util.UriFileResolver;

import com.google.maps.android.clustering.ClusterItem;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.regex.Pattern;

public class MediaItem implements ClusterItem, Serializable {
    public static final long serialVersionUID = 6529685098267757690L;
    /**
     * Used to check if a format is a jpeg
     */
    public static Pattern jpegPattern = Pattern.compile(".*jpeg|.*jpg", Pattern.CASE_INSENSITIVE);

    public String key;
    public String name;
    /**
     * Cached value returned by hashCode. Only setKey and setName recompute it, so assigning key,
     * name or mediaType directly leaves it unchanged.
     */
    public int hashCode;
    public String description;
    public Byte mediaType;  // 1 == image, 0 == video
    public Boolean canStoreExif;
    public String folderName;
    public Calendar dateTaken;
    public Long size;
    /**
     * The live position; its serialized copy is held in the two _geoLocationSerializable fields.
     */
    public transient LatLng position;
    public Boolean geoLocationIsEstimated;
    public Double _geoLocationSerializableLatitude;
    public Double _geoLocationSerializableLongitude;
    /**
     * String mirrors of the transient uri and thumbUri, filled by syncSerializable and read back
     * by syncFromSerializable.
     */
    public String _uriSerializable;
    public String _thumbUriSerializable;
    public Short rating;
    public String countryName;
    public transient Picasso picasso;
    public String keywords;

    public transient Uri uri;
    public transient Uri thumbUri;

    public MediaItem() {}

    /**
     * Built from getters, so a position of 0,0 becomes null (see getPosition) and
     * geoLocationIsEstimated resets to false. uri, thumbUri and picasso are not carried over, and
     * dateTaken refers to the same Calendar.
     */
    public MediaItem(MediaItem mediaItem) {
        this(mediaItem.getKey(), mediaItem.getName(), mediaItem.getDescription(), mediaItem.getMediaType(), mediaItem.canStoreExif(), mediaItem.getFolderName(), mediaItem.getDateTaken(), mediaItem.getSize(), mediaItem.getPosition(), mediaItem.getRating(), mediaItem.getCountryName(), mediaItem.getKeywords());
    }

    public MediaItem(String key, String name, String description, Byte mediaType, Boolean canStoreExif, String folderName, Calendar dateTaken, Long size, LatLng position, Short rating, String countryName, String keywords) {
        this.key = key;
        this.mediaType = mediaType;

        // key and name must be non-null here, because calculateHashCode calls hashCode on both.
        // mediaType is assigned first so that it is included in the hash.
        setName(name);
        this.canStoreExif = canStoreExif;
        this.folderName = folderName;

        this.description = description;
        this.dateTaken = dateTaken;
        this.size = size;
        this.position = position;
        this.geoLocationIsEstimated = false;
        this.rating = rating;
        this.countryName = countryName;
        this.keywords = keywords;

        // A null reference syncs all mirrors. Here uri and thumbUri are still null, so their
        // mirrors stay null.
        syncSerializable(null);
    }

    /**
     * Shortest form: description, folder, date and size are null, and the next constructor sets
     * the rating to -1.
     */
    public MediaItem(String key, String name, Byte mediaType, String format) {
        this(key, name, null, mediaType, format, null, null, null);
    }

    public MediaItem(String key, String name, String description, Byte mediaType, String format, String folderName, Calendar dateTaken, Long size) {
        this(key, name, description, mediaType, format, folderName, dateTaken, size, null, (short)-1, null, null);
    }

    public MediaItem(String key, String name, String description, Byte mediaType, String format, String folderName, Calendar dateTaken, Long size, LatLng position, Short rating, String countryName, String keywords) {
        // canStoreExif is true only when the lowercased format ends in jpeg or jpg. For example,
        // "image/JPEG" gives true, while "png" or null gives false.
        this(key, name, description, mediaType, ((format != null) && jpegPattern.matcher(format.toLowerCase()).matches()), folderName, dateTaken, size, position, rating, countryName, keywords);
    }
    /**
     * The mime part is the text after the last dot, and the name is the file name with "." plus
     * that text removed from its end. For example, "/x/a.b.jpg" gives mime "jpg" and name "a.b".
     * The item is always created as an image.
     */
    public static MediaItem fromUri(Context context, Uri uri) throws Exception {
        File file = UriFileResolver.resolveFile(context, uri);
        // A URI that resolves to no file throws instead of returning null.
        if (file == null) throw new Exception(String.format("File '%s' not found", uri));
        String path = file.getAbsolutePath();
        String mime = path.substring(path.lastIndexOf(".") + 1);
        String name = path.substring(path.lastIndexOf("/") + 1);
        // If the path has no dot, mime is the whole path. The check then fails, and name keeps the
        // full file name.
        if (name.endsWith("." + mime)) name = name.substring(0, name.length() - mime.length() - 1);
        return new MediaItem(uri.toString(), name, "", (byte)1, mime, "", null, null);
    }

    /**
     * Sums the three hash codes, with a null media type counting as 0, and int overflow wraps
     * around. key and name must be non-null.
     */
    public static int calculateHashCode(Byte mediaType, String key, String name) {
        return ((mediaType != null) ? mediaType.hashCode() : 0) + key.hashCode() + name.hashCode();
    }

    /**
     * reference picks which mirror to refresh: "geoLocation", "uri" or "thumbUri". null refreshes
     * all three, and any other string refreshes none. A null live value clears its mirror.
     */
    public final void syncSerializable(String reference) {
        if (reference == null || reference.equals("geoLocation")) {
            _geoLocationSerializableLatitude = (position != null) ? position.latitude : null;
            _geoLocationSerializableLongitude = (position != null) ? position.longitude : null;
        }

        if (reference == null || reference.equals("uri")) {
            _uriSerializable = (uri != null) ? uri.toString() : null;
        }

        if (reference == null || reference.equals("thumbUri")) {
            _thumbUriSerializable = (thumbUri != null) ? thumbUri.toString() : null;
        }
    }

    public Boolean canStoreExif() {
        return canStoreExif;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the cached hashCode value, so it follows mediaType, key and
        // name through calculateHashCode.
        return obj instanceof MediaItem && obj.hashCode() == this.hashCode();
    }

    public String getCountryName() {return countryName;}
    public Calendar getDateTaken() { return dateTaken; }
    public String getDescription() { return description; }
    public String getFolderName() { return folderName; }

    public String getKey() { return key; }
    public String getKeywords() {
        return keywords;
    }

    public Byte getMediaType() { return mediaType; }

    public String getMimeType(Context context) {
        if (!MyApplication.isLocalProvider) {
            return (mediaType == 1) ? "image/*" : "video/*";
        }

        ContentResolver resolver = context.getContentResolver();
        return resolver.getType(getUri());
    }

    public String getName() { return name; }
    public Picasso getPicasso() { return picasso; }

    @Override
    public LatLng getPosition() {
        // A position at exactly 0,0 is returned as null, as if missing, although the field still
        // holds it.
        return (this.position == null || (this.position.longitude == 0 && this.position.latitude == 0))? null : this.position;
    }
    public Short getRating() {
        return rating;
    }

    public Long getSize() { return size; }
    @Override
    public String getSnippet() { return null; }

    public Uri getThumbUri() {
        // Falls back to the full URI when no thumbnail URI is set.
        return this.thumbUri != null ? this.thumbUri : getUri();
    }

    @Override
    public String getTitle() { return this.getName(); }

    /**
     * An explicit uri is returned first. Otherwise mediaType picks the local image or video
     * resolver for the key, and any other type gives null.
     */
    public Uri getUri() {
        if (this.uri != null) {
            return this.uri;
        }

        if (mediaType == 1) {
            // Image
            ImageUriResolver imageUriResolver = new ImageUriResolver(null);
            return imageUriResolver.resolve(getKey());
        } else if (mediaType == 0) {
            // Video
            VideoUriResolver videoUriResolver =  new VideoUriResolver(null);
            return videoUriResolver.resolve(getKey());
        }

        return null;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    public Boolean isGeoLocationEstimated() { return geoLocationIsEstimated; }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Boolean setDateTaken(Calendar dateTaken) {
        if (dateTaken == null) return false;
        // Compares references, so a different Calendar holding the same time still counts as a
        // change and returns true. A null argument is ignored and returns false.
        if (this.dateTaken != dateTaken) {
            this.dateTaken = dateTaken;
            return true;
        }

        return false;
    }

    public Boolean setEstimatedPosition(LatLng position) {
        // The estimated flag is set even when the position is the same object and the call returns
        // false.
        geoLocationIsEstimated = true;
        return setPosition(position);
    }

    public void setFolderName(String folderName) { this.folderName = folderName; }

    public void setKey(String key) {
        this.key = key;
        hashCode = calculateHashCode(mediaType, key, name);
    }

    public Boolean setKeywords(String keywords) {
        boolean change = true;
        // Returns false only when the current keywords are non-null and equal to the new ones.
        // Setting null over null still stores the value and returns true.
        if (this.keywords != null && this.keywords.equals(keywords)) {
            change = false;
        } else {
            this.keywords = keywords;
        }

        return change;
    }

    public void setName(String name) {
        this.name = name;
        hashCode = calculateHashCode(mediaType, key, name);
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    public Boolean setPosition(LatLng position) {
        boolean change = false;
        // Only a different LatLng object counts as a change, and only then is the serialized
        // mirror refreshed.
        if (this.position != position) {
            this.position = position;
            change = true;
            syncSerializable("geoLocation");
        }
        return change;
    }

    public Boolean setRating(Short rating) {
        boolean change = true;
        // Uses the same rule as setKeywords, so a null current rating always counts as a change.
        if (this.rating != null && this.rating.equals(rating)) {
            change = false;
        } else {
            this.rating = rating;
        }
        return change;
    }

    public void setSize(Long size) { this.size = size; }
    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
        syncSerializable("thumbUri");
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        syncSerializable("uri");
    }

    /**
     * Rebuilds the transient fields after deserialization. Position needs both coordinates, and a
     * null mirror leaves its live field as it was.
     */
    public void syncFromSerializable() {
        if (_geoLocationSerializableLatitude != null && _geoLocationSerializableLongitude != null) {
            position = new LatLng(_geoLocationSerializableLatitude, _geoLocationSerializableLongitude);
        }

        if (_uriSerializable != null) {
            uri = Uri.parse(_uriSerializable);
        }

        if (_thumbUriSerializable != null) {
            thumbUri = Uri.parse(_thumbUriSerializable);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}

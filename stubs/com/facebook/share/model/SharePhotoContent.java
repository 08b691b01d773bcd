// Stand-in for Facebook's SharePhotoContent: photos to share, with a ref tag.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;
    private final String ref;

    private SharePhotoContent(List<SharePhoto> photos, String ref) {
        this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
        this.ref = ref;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public String getRef() {
        return ref;
    }

    /** The captions of the photos that have one, one per line. */
    @Override
    public String getText() {
        // Not a Facebook method; photos without a caption are skipped, so captions "a", none, "b"
        // give "a", a line break, then "b".
        StringBuilder text = new StringBuilder();
        for (SharePhoto photo : photos) {
            if (photo.getCaption() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(photo.getCaption());
        }
        return text.toString();
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private String ref;

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos, ref);
        }
    }
}

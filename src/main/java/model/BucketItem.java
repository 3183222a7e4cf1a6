package model;

/**
 * One media folder of the gallery, with a video path inside it for its thumbnail. Two items are
 * the same folder when their bucket id and name match.
 */
public class BucketItem {
    public int bucketId;
    public String bucketName;
    public String path;

    public BucketItem(int bucketId, String bucketName, String path, boolean selected) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.path = path;
    }

    /**
     * No folder row here brings a view of its own.
     */
    public boolean hasView() {
        return false;
    }

    public Object getView() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BucketItem)) {
            return false;
        }
        BucketItem other = (BucketItem) o;
        return bucketId == other.bucketId && String.valueOf(bucketName).equals(String.valueOf(other.bucketName));
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}

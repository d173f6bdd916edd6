/*
 * Models one recognized image with its faces and turns lists, maps or iterables of images into a
 * single MNImagesMsg protobuf, its text form, or JSON. The message methods stamp the location,
 * device id, phone model and SDK version from Utils, and the JSON form carries only the location.
 * Every image passes through generateInteralPB, which converts each face with
 * MNFace.generateInternalFacePB; the JSON variants use generateJsonImgs and MNFace.generateJson
 * instead. The post variants can narrow output to chosen feature ids: findImageByFeatureId yields
 * a copy of each image holding only the matching faces, emitted once per requested id. The map
 * form of generateCommonPB puts the image under key 0 first.
 */
package com.dorviria.xscan.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorviria.xscan.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mmimage.MNImagesMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别单图片实体类
 */
public class MNImage implements Serializable {

    private static final long serialVersionUID = 3L;

    public String imgId;// 图片id
    @Deprecated
    public Bitmap bitmap;
    /**
     * Preferred source of the image size; the deprecated bitmap field is read only when this is
     * null.
     */
    public BitmapInfo bitmapInfo;
    public List<MNFace> faces;// 脸值实体类

    /**
     * Describes an image on disk by its file and pixel size, so the size can be reported from
     * these fields without a decoded Bitmap.
     */
    public static class BitmapInfo implements Serializable {
        public File mFile;
        public int mWidth, mHeight;

        public BitmapInfo() {
        }

        public BitmapInfo(File mFile, int mWidth, int mHeight) {
            this.mFile = mFile;
            this.mWidth = mWidth;
            this.mHeight = mHeight;
        }
    }

    /**
     * 将单张图片数据编码为protobuf字节数据
     */
    public static byte[] generateImageProto(MNImage mnImage) {
        // A null input gives null; otherwise the result is the message's ADAPTER bytes.
        mmimage.MNImage image = generateInteralPB(mnImage);
        if (image == null) {
            return null;
        }
        return mmimage.MNImage.ADAPTER.encode(image);
    }


    /**
     * Fills every field it sets with a value: an empty imgId becomes an empty string, and the size
     * comes from bitmapInfo, then bitmap, then zeros. The face list is always set, and it is empty
     * when the image has no faces.
     */
    private static mmimage.MNImage generateInteralPB(MNImage mnImage) {
        if (mnImage == null) {
            return null;
        }

        mmimage.MNImage.Builder builder = new mmimage.MNImage.Builder();

        builder.imgId(TextUtils.isEmpty(mnImage.imgId) ? "" : mnImage.imgId);
        if (mnImage.bitmapInfo != null) {
            builder.image_width((float) mnImage.bitmapInfo.mWidth);
            builder.image_height((float) mnImage.bitmapInfo.mHeight);
        } else if (mnImage.bitmap != null) {
            builder.image_width((float) mnImage.bitmap.getWidth());
            builder.image_height((float) mnImage.bitmap.getHeight());
        } else {
            builder.image_width(0.0F);
            builder.image_height(0.0F);
        }

        List<mmimage.MNFace> faces = new ArrayList<>();
        if (mnImage.faces != null && !mnImage.faces.isEmpty()) {
            for (MNFace userFace : mnImage.faces) {
                faces.add(MNFace.generateInternalFacePB(userFace));
            }
        }
        builder.faces(faces);

        return builder.build();
    }

    /**
     * 保存单次识别的数据格式pb，key为0的图片排在最前
     */
    public static byte[] generateCommonPB(Map<Integer, MNImage> imgs) {

        MNImagesMsg.Builder builder = new MNImagesMsg.Builder();

        // The location comes from a freshly constructed MNLocation, never from a caller value.
        MNLocation location = new MNLocation();

        builder.location_lat(location.latitude);
        builder.location_lng(location.longitude);


        builder.device_id(Utils.getDeviceId());
        builder.phone_model(Utils.getPhoneModel());
        builder.version(Utils.getSdkVersion());

        List<mmimage.MNImage> images = new ArrayList<mmimage.MNImage>();
        if (imgs != null && !imgs.isEmpty()) {
            // Key 0 is looked up first and placed at the head. The loop then adds the other
            // entries in the map's iteration order, comparing by identity so that the head object
            // is not added twice. E.g. {0:A, 1:A, 3:B} yields A then B, since the entry 1:A holds
            // the same instance as the head. Without key 0 every entry is added in iteration
            // order.
            MNImage mainImage = imgs.get(0);
            if (mainImage != null) {
                images.add(generateInteralPB(mainImage));
            }
            //转换成proto
            for (Map.Entry<Integer, MNImage> entry : imgs.entrySet()) {
                MNImage mnImage = entry.getValue();
                if (mnImage != null && mnImage != mainImage) {
                    images.add(generateInteralPB(mnImage));
                }
            }
            builder.imgs(images);
        } else {
            builder.imgs(images);
        }
        return MNImagesMsg.ADAPTER.encode(builder.build());
    }

    /**
     * Encodes images in the iterable's order with the same header fields as the map overload; a
     * null iterable gives a message with an empty image list.
     */
    public static byte[] generateCommonPB(Iterable<MNImage> imgs) {
        MNImagesMsg.Builder builder = new MNImagesMsg.Builder();
        MNLocation location = new MNLocation();
        builder.location_lat(location.latitude);
        builder.location_lng(location.longitude);
        builder.device_id(Utils.getDeviceId());
        builder.phone_model(Utils.getPhoneModel());
        builder.version(Utils.getSdkVersion());
        List<mmimage.MNImage> images = new ArrayList<mmimage.MNImage>();
        if (imgs != null) {
            for (MNImage mnImage : imgs) {
                images.add(generateInteralPB(mnImage));
            }
        }
        builder.imgs(images);
        return MNImagesMsg.ADAPTER.encode(builder.build());
    }

    /**
     * 将本轮识别到的图片及其人脸编码为protobuf字节数据
     */
    public static byte[] generatePostPB(List<MNImage> images) {
        // Passes a new MNLocation and no feature ids, so this overload never reaches the
        // DEFAULT_LOCATION branch and encodes every image.
        return generatePostPB(images, null, new MNLocation());
    }

    /**
     * With a non-empty validFeatureIds the outer loop runs over ids and the inner loop over
     * images, so the output is grouped by id. For ids [5, 7], image A with faces 5 and 7, and
     * image B with no faces, the list is A with face 5, B, A with face 7, B. An image whose faces
     * all differ from an id still appears, with an empty face list. A repeated id repeats its
     * images. Null or empty ids encode every image unchanged.
     */
    public static byte[] generatePostPB(List<MNImage> mnImages, List<Integer> validFeatureIds, MNLocation lastLocation) {
        MNImagesMsg.Builder builder = new MNImagesMsg.Builder();

        MNLocation location = lastLocation;

        // A null lastLocation falls back to the message's DEFAULT_LOCATION constants rather than
        // to a new MNLocation.
        if (location != null) {
            builder.location_lat(location.latitude);
            builder.location_lng(location.longitude);
        } else {
            // 没有location时使用默认值
            builder.location_lat(MNImagesMsg.DEFAULT_LOCATION_LAT);
            builder.location_lng(MNImagesMsg.DEFAULT_LOCATION_LNG);
        }

        builder.device_id(Utils.getDeviceId());
        builder.version(Utils.getSdkVersion());
        builder.phone_model(Utils.getPhoneModel());

        List<mmimage.MNImage> images = new ArrayList<mmimage.MNImage>();
        if (mnImages != null) {
            if (validFeatureIds != null && !validFeatureIds.isEmpty()) {
                for (Integer id : validFeatureIds) {
                    for (MNImage image : mnImages) {
                        MNImage newImage = findImageByFeatureId(image, id);
                        if (newImage != null) {
                            images.add(generateInteralPB(newImage));
                        }
                    }
                }
            } else {
                //转换成proto
                for (MNImage mnImage : mnImages) {
                    images.add(generateInteralPB(mnImage));
                }
            }
        }
        builder.imgs(images);
        return MNImagesMsg.ADAPTER.encode(builder.build());
    }

    /**
     * Returns null only for a null image, and an image without faces comes back as the same
     * object. Otherwise the result is a new MNImage that shares imgId, bitmapInfo and bitmap but
     * holds only the faces whose featureId equals the given id, possibly none.
     */
    private static MNImage findImageByFeatureId(MNImage mnImage, int featureId) {
        if (mnImage == null) {
            return null;
        }
        if (mnImage.faces != null && !mnImage.faces.isEmpty()) {
            List<MNFace> faces = new ArrayList<>();
            for (MNFace face : mnImage.faces) {
                if (face.featureId == featureId) {
                    faces.add(face);
                }
            }
            MNImage newImage = new MNImage();
            newImage.faces = faces;
            newImage.imgId = mnImage.imgId;
            newImage.bitmapInfo = mnImage.bitmapInfo;
            newImage.bitmap = mnImage.bitmap;
            return newImage;
        } else {
            return mnImage;
        }
    }

    /**
     * Selects images the same way as generatePostPB but returns the message's toString text; here
     * a null lastLocation is replaced by a new MNLocation rather than by the DEFAULT_LOCATION
     * constants.
     */
    public static String generatePostPBJson(List<MNImage> mnImages, List<Integer> validFeatureIds, MNLocation lastLocation) {
        MNImagesMsg.Builder builder = new MNImagesMsg.Builder();

        MNLocation location = lastLocation;

        if (location != null) {
            builder.location_lat(location.latitude);
            builder.location_lng(location.longitude);
        } else {
            location = new MNLocation();
            // 没有location时使用默认值
            builder.location_lat(location.latitude);
            builder.location_lng(location.longitude);
        }

        builder.device_id(Utils.getDeviceId());
        builder.phone_model(Utils.getPhoneModel());
        builder.version(Utils.getSdkVersion());
        // With null or empty images the builder's own text is returned and imgs is never set on
        // it.
        if (mnImages != null && !mnImages.isEmpty()) {
            List<mmimage.MNImage> images = new ArrayList<mmimage.MNImage>();
            if (validFeatureIds != null && !validFeatureIds.isEmpty()) {
                for (Integer id : validFeatureIds) {
                    for (MNImage image : mnImages) {
                        MNImage newImage = findImageByFeatureId(image, id);
                        if (newImage != null) {
                            images.add(generateInteralPB(newImage));
                        }
                    }
                }
            } else {
                //转换成proto
                for (MNImage mnImage : mnImages) {
                    images.add(generateInteralPB(mnImage));
                }
            }
            builder.imgs(images);
            return builder.build().toString();
        } else {
            return builder.toString();
        }
    }

    /**
     * The size goes under imgSize from bitmapInfo, else from bitmap, and is left out when both are
     * null. faces is always present as an array, each element built by MNFace.generateJson, and a
     * null imgId drops its key.
     */
    public static JSONObject generateJsonImgs(MNImage mnImage) throws JSONException, UnsupportedEncodingException {
        if (mnImage == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        if (mnImage.bitmapInfo != null) {
            JSONObject imgSize = new JSONObject();
            imgSize.put("w", mnImage.bitmapInfo.mWidth);
            imgSize.put("h", mnImage.bitmapInfo.mHeight);
            json.put("imgSize", imgSize);
        } else if (mnImage.bitmap != null) {
            JSONObject imgSize = new JSONObject();
            imgSize.put("w", mnImage.bitmap.getWidth());
            imgSize.put("h", mnImage.bitmap.getHeight());
            json.put("imgSize", imgSize);
        }
        json.put("imgId", mnImage.imgId);
        JSONArray faces = new JSONArray();
        if (mnImage.faces != null && !mnImage.faces.isEmpty()) {
            for (MNFace userFace : mnImage.faces) {
                faces.put(MNFace.generateJson(userFace));
            }
        }
        json.put("faces", faces);
        return json;
    }

    /**
     * The JSON counterpart of generatePostPB, grouped by id in the same way. imgs is left out when
     * mnImages is null and is an empty array when the list is empty. A null lastLocation becomes a
     * new MNLocation before it is converted.
     */
    public static JSONObject generatePostJson(List<MNImage> mnImages, List<Integer> validFeatureIds, MNLocation lastLocation) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();

        MNLocation location = lastLocation;
        if (location == null) {
            location = new MNLocation();
        }
        json.put("location", MNLocation.generateJson(location));


        if (mnImages != null) {
            JSONArray imgArr = new JSONArray();
            if (validFeatureIds != null && !validFeatureIds.isEmpty()) {
                for (Integer id : validFeatureIds) {
                    for (MNImage image : mnImages) {
                        MNImage newImage = findImageByFeatureId(image, id);
                        if (newImage != null) {
                            imgArr.put(generateJsonImgs(newImage));
                        }
                    }
                }
            } else {
                for (MNImage mnImage : mnImages) {
                    imgArr.put(generateJsonImgs(mnImage));
                }

            }
            json.put("imgs", imgArr);
        }
        return json;
    }
}

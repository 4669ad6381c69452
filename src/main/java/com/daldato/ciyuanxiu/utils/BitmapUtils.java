/*
 * Decodes, downsamples, scales, crops and JPEG-compresses bitmaps from resources, files or
 * existing bitmaps. The decode methods make two passes: a bounds-only pass fills
 * outWidth/outHeight, calculateInSampleSize picks a power-of-two divisor, and a second pass
 * decodes the reduced image. Some methods then scale exactly with createScaledBitmap or a Matrix.
 * Most methods recycle the bitmap they are given once they have a different result, so callers
 * must use only the returned bitmap afterwards.
 */
package com.daldato.ciyuanxiu.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/*
 *  Description: Bitmap工具类
 */
public class BitmapUtils {

    /**
     * Reads outWidth/outHeight, so it must be called after a decode with inJustDecodeBounds set to
     * true. Doubling stops once either half-dimension divided by the factor reaches the request,
     * so both decoded sides stay at least the requested size. For example, 4000x3000 with a
     * request of 1000x750 gives halves 2000x1500: 1500>750 and 2000>1000 double the factor to 2,
     * then 750>750 fails, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        //先保存原始图片的长宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        /*
         * 当原始图像的宽或者高有一个比我们期望的高，就需要进行缩放
         */
        if (height > reqHeight || width > reqWidth) {

            //首先求出他的宽和高分别是原图宽和高的几分之一
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            /*
             * 大于需求的宽和高
             */
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                //inSampleSize必须为2的幂开方，否则android会自动向下去2的幂开方
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap createScaleBitmap(Bitmap bm, int reqWidth, int reqHeight, int inSampleSize) {
        // 按要求的宽高精确缩放
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, reqWidth, reqHeight, false);
        // The source is recycled only when createScaledBitmap made a new object, because recycling
        // the bitmap being returned would leave it unusable.
        if (bm != bitmap) bm.recycle();
        return bitmap;
    }

    /**
     * 根据资源文件获得想要的图片大小的bitmap
     * 以下计算只有在inSampleSize为偶数时会精确一下
     * 因此properties中应尽量提供偶数个像素
     * 为应对服务器图片大小奇奇怪怪的...
     * 必须对生产的bitmap的大小加以枚举修改
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        //获得一张图片从硬盘到内存的压缩配置
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //注意：这个值默认是false(不加载，但是有Bound)。
        //若设置为true,表示解码器解析原始图像，但不把图像加载到内存中去，此时仅仅计算图像大小
        options.inJustDecodeBounds = true;
        // Bounds-only pass: no pixels are allocated, and only options.outWidth/outHeight are
        // filled for the sample-size calculation.
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The sampled decode is usually still larger than requested, for example 2000x1500 for a
        // 1000x750 request, so it is scaled exactly to reqWidth x reqHeight. The aspect ratio is
        // not kept.
        return createScaleBitmap(BitmapFactory.decodeResource(res, resId, options), reqWidth, reqHeight, options.inSampleSize);
    }

    /**
     * 根据filePath文件生成想要的图片大小的bitmap
     * 以下计算只有在inSampleSize为偶数时会精确一下
     * 因此properties中应尽量提供偶数个像素
     * 为应对服务器图片大小奇奇怪怪的...
     * 必须对生产的bitmap的大小加以枚举修改
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath,
                                                     int reqWidth, int reqHeight) {
        //获得一张图片从硬盘到内存的压缩配置
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //注意：这个值设为true以避免分配内存，不返回图片数据，只返回图片大小、类型等信息
        //若设置为true,表示解码器解析原始图像，但不把图像加载到内存中去，此时仅仅计算图像大小
        options.inJustDecodeBounds = true;
        // Same two-pass scheme as the resource variant: this pass only fills the dimensions in
        // options.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //更改为false，decode to memory
        options.inJustDecodeBounds = false;
        return createScaleBitmap(BitmapFactory.decodeFile(filePath, options), reqWidth, reqHeight, options.inSampleSize);
    }

    /**
     * Scales each axis independently with a filtered Matrix. For example, 300x200 to 150x150 uses
     * factors 0.5 and 0.75. The input is recycled when a different bitmap comes back.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        if (newbm != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbm;
    }

    /**
     * 压缩图片并且减少质量进一步压缩
     *
     * @param srcPath 原始资源图片位置
     * @param width   目的位图的宽度
     * @param height  目的视图的高度
     * @param kb      试图在kb的文件大小内压缩图片
     * @return
     * @throws Exception
     */
    public static Bitmap compressZoom(String srcPath, int width, int height, int kb) throws Exception {
        // The file is opened twice because the bounds-only decode consumes the stream, which
        // cannot be rewound for the real decode.
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(srcPath)));
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, newOpts);
        bis.close();

        //创建图片的输入流
        bis = new BufferedInputStream(new FileInputStream(new File(srcPath)));

        Log.e("compressZoom: ", newOpts.outWidth + "----" + width);

        // Sample size is fixed at 1, so the full-resolution image is decoded and only the matrix
        // below shrinks it.
        newOpts.inSampleSize = 1;
        newOpts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(bis, null, newOpts);

        bis.close();

        int actualW = bitmap.getWidth();
        int actualH = bitmap.getHeight();
        Log.e("compressZoom: ", actualW + "----" + actualH);
        Log.e("compressZoom: ", bitmap.getByteCount() / 1024 / 1024 + "MB");

        //计算需要缩放的大小
        float scaleRatio = (float) width / bitmap.getWidth();

        Log.e("compressZoom: ", "" + scaleRatio);
        //获取缩放比例，创建变换矩阵
        Matrix m = new Matrix();
        m.preScale(scaleRatio, scaleRatio);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, actualW, actualH, m, false);//利用矩阵使之生成想要的图片
        // The KB figure assumes 4 bytes per pixel.
        Log.e("compressZoom: ", result.getWidth() + "----" + result.getHeight() + "----" + result.getHeight() * result.getWidth() * 4 / 1024 + "KB");
        if (result != bitmap) bitmap.recycle();//销毁旧图片释放内存空间

        Bitmap clipedResult = null;
        //实现背景图片的效果
        int markFrameHeight = result.getHeight();
        int markFrameWidth = result.getWidth();
        // Crops only when the scaled height exceeds the requested height, and the crop is centred
        // vertically. For example, 540x960 with height 400 gives clipHeight 200 and y = 480-200 =
        // 280, so the kept band is 540x400. If the heights are equal, no crop is made.
        if (height <= markFrameHeight) {
            int clipHeight = height / 2;
            if (markFrameHeight > height) {
                //剪取固定高度
                clipedResult = Bitmap.createBitmap(result, 0, markFrameHeight / 2 - clipHeight, markFrameWidth, height, null, false);
            }
        }

        //------------------------------------------------
        //压缩质量,然后再解码
        if (clipedResult != null) {
            // compressQuality recycles the bitmap it receives.
            return compressQuality(clipedResult, kb);
        } else {
            return compressQuality(result, kb);
        }
    }

    /**
     * 用过质量压缩缩放图片的大小
     *
     * @param image 原始位图
     * @param kb    视图在kb的文件大小的图像
     * @return
     * @throws Exception
     */
    public static Bitmap compressQuality(Bitmap image, int kb) throws Exception {
        //质量压缩方法
        //把bitmap压缩到一个字节输出流中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG quality starts at 100. While the output is larger than kb kilobytes, the stream
        // is reset, the image is re-encoded at the current quality, and the quality is lowered by
        // 10.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //判断bitmap占用的空间是否大于kb,如果单位是1024就是循环过程中不断降低图片质量
        while (((baos.toByteArray().length / 1024) > kb) && options >= 0) {
            //重置baos。
            baos.reset();
            //循环方法中 options 应该 不断减少以达到压缩质量的作用
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The input bitmap is recycled here, so the caller must switch to the returned decoded
        // copy.
        image.recycle();//销毁旧图片释放内存空间
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        baos.close();
        //图片在这里加载成为 bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        isBm.close();
        return bitmap;
    }

    /*
    *
    * 拍照 以文件路径获取图片  ----已压缩过的图片
    *
    *
    * */
    public static Bitmap getSmallBitmap(String filePath, int width, int height) {
        // Uses only power-of-two sampling without exact scaling, so the result can be up to about
        // twice the requested size on each side.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        Log.d("tag", "getSmallBitmap: 生成bitmap----" + filePath + "//" + bitmap);
        return bitmap;
    }
}

/*
 * Produces JPEG bytes near a size budget. compressImageByPath first decodes a file with
 * subsampling so its longer side ends up near the 480x800 box. compressImageByBitmap then lowers
 * JPEG quality in steps of ten until the output is about 50 KB or less.
 */
package com.selrovel.opensdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * @description:compress image
 */
public class ImageUtil {
	
	
	/**
	 * 质量压缩
	 * @param bitmap bitmap
	 * @return 压缩后不超过50KB（或质量已降到10）的JPEG数据
	 */
	public static byte[] compressImageByBitmap(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is counted in whole kilobytes by integer division, so anything under 51×1024 bytes
		// ends the loop. Quality goes 100, 90, … down to 10, so at most ten encodings run, and the
		// last one is returned even if it is still larger.
		while (baos.toByteArray().length/1024 > 50 && options > 10) {
			options-=10;
			// Without the reset, each new encoding would be appended after the previous bytes.
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		//baos.toByteArray()转换成byte[]  
        return baos.toByteArray();
	}
	
	/**
	 * 按480x800大小压缩
	 * @param imgPath
	 * @return
	 */
	public static byte[] compressImageByPath(String imgPath){  
		BitmapFactory.Options options = new BitmapFactory.Options();  
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The flag is
        // cleared afterwards so the second decode returns a real bitmap.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;

        int w = 480;
        int h = 800;
        // Truncating ratios: a 1920x1080 file gives widthRatio 4 and heightRatio 1. Since it is
        // wider than tall and wider than 480, sampleSize becomes 4, giving about 480x270.
        int widthRatio = (int)( (float)options.outWidth / w);  
    	int heightRatio = (int)( (float)options.outHeight / h);
    	int sampleSize = 1;  
    	// Square images, and images already inside the box along their longer side, keep
    	// sampleSize 1. The branch conditions ensure the chosen ratio is at least 1.
    	if (options.outWidth > options.outHeight && options.outWidth > w) {  
    		sampleSize = widthRatio;
        } else if (options.outWidth < options.outHeight && options.outHeight > h){  
        	sampleSize = heightRatio;  
        }
        // 比例压缩
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);  
        return compressImageByBitmap(bitmap);
	}  
}

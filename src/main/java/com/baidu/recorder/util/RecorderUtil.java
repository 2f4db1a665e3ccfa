/*
 * Prepares semi-planar YUV 4:2:0 camera preview frames (a full Y plane followed by interleaved
 * chroma pairs) for recording. initBuffer stores the preview and requested sizes, and initDstSize
 * then decides whether to center-crop and allocates the reusable crop and rotation buffers.
 * clipAndRotato crops each frame and, for portrait or front-camera use, rotates it by the camera
 * orientation. setCameraOrientation must be called before initBuffer, because the orientation
 * decides whether the requested size is swapped into sensor orientation. The array returned is an
 * internal buffer or the input itself, and the next frame may overwrite it.
 */
package com.baidu.recorder.util;

import com.cynotro.common.log.Logger;

public class RecorderUtil {


    private static final String TAG = RecorderUtil.class.getSimpleName();

    /**
     * Mutable width/height pair; swap exchanges the two values in place with XOR, which works
     * because they are separate fields.
     */
    class Size
    {
        public int width;
        public int height;
        public Size(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
        public void swap()
        {
            width = width^height;
            height = width^height;
            width = width^height;
        }
    }

    /**
     * Source frame size, and the size actually cropped to in sensor orientation; clipSize becomes
     * a copy of preViewSize when no crop is possible.
     */
    private Size preViewSize = null;
    private Size clipSize = null;
    
    /**
     * Array handed back by the last clipAndRotato call.
     */
    private byte[] buffer = null;
    /**
     * Both are sized clipSize.width * clipSize.height * 3 / 2 bytes: a full Y plane plus a chroma
     * plane half that size.
     */
    private byte[] clipBuffer = null;
    private byte[] rotatoBuffer = null;
    
    /**
     * True only when the preview is strictly larger than the clip size in both dimensions.
     */
    private boolean isClip = false;
    private boolean isPortrait = false;
    private boolean isFrontCameraType = false;
    /**
     * Degrees; only 90, 180 and 270 make rotateYUV420sp write anything.
     */
    private int orientation = 0;
    
    /**
     * Each call allocates new buffers; orientation must already be set, since initDstSize reads
     * it.
     */
    public void initBuffer(int previewWidth, int previewHeight, int clipWidth ,int clipHeight){

        Logger.log("initBuffer  width %d , height %d", clipWidth, clipHeight);
        preViewSize = new Size(previewWidth, previewHeight);
        clipSize = new Size(clipWidth ,clipHeight);
        this.initDstSize();
    }

    private void initDstSize(){
        Logger.log(TAG, "initDstSize ");
        if (preViewSize != null) {

            switch (orientation) {
              
                case 90:
                case 270:{
                    // A sensor mounted at 90 or 270 degrees delivers sideways frames, so the
                    // requested size is turned to sensor orientation, e.g. 480x640 becomes
                    // 640x480.
                    clipSize.swap();
                }
                break;
                default:
                    break;
                
            }
            // Example: a 1280x720 preview with a 640x480 clip size gives isClip true; a 640x480
            // preview with the same clip size gives false, because the comparison is strict.
            if (preViewSize.width > clipSize.width && preViewSize.height > clipSize.height) {
                
                isClip = true;

                //宽高必须为偶数
                if (clipSize.width % 2 != 0) {
                    clipSize.width ++;
                }
                
                if (clipSize.height % 2 != 0) {
                    clipSize.height ++;
                }
                
            } else {
                isClip = false;
                // Without a crop the output has the full preview size, and the buffers below match
                // the preview.
                clipSize = new Size(preViewSize.width, preViewSize.height);
            }
            
            // Example: 640x480 gives 640 * 480 * 3 / 2 = 460800 bytes.
            clipBuffer = new byte[clipSize.height * clipSize.width * 3 / 2];
            rotatoBuffer = new byte[clipSize.height * clipSize.width * 3 / 2];
            Logger.log("clipSize isClip %b, width %d , height %d", isClip, clipSize.width, clipSize.height);
        }
   
 
    }

    /**
     * Output size after rotation: in portrait a 90 or 270 degree turn swaps the sensor width and
     * height.
     */
    public int getWidth()
    {
        return isPortrait ? clipSize.height : clipSize.width;
    }

    public int getHeight()
    {
        return isPortrait ? clipSize.width : clipSize.height;
    }    
    
    
    /**
     * Setter despite its name; it only changes the reported width and height and whether
     * clipAndRotato rotates.
     */
    public void isPortrait(boolean isPortrait)
    {
        this.isPortrait = isPortrait;
    }
    
    public void setCameraType(boolean isFrontCameraType)
    {
        this.isFrontCameraType = isFrontCameraType;
    }
    
    /** Sets the camera rotation in degrees. */
    public void setCameraOrientation(int orientation)
    {
        this.orientation = orientation;
    }
   
    /**
     * Crops if initDstSize chose to, then rotates when portrait or front camera is set; otherwise
     * it returns the cropped frame, or data itself when there is no crop.
     */
    public byte[] clipAndRotato(byte[] data){
        
        if (isClip) {
            // copy data to temp buffer
            Logger.begin();
            clipPreViewSize(data, this.clipBuffer);
            Logger.end("clipBuffer");
        } else {
            // With no crop, the caller's array becomes clipBuffer, so it is rotated directly.
            this.clipBuffer = data;
        }
        buffer = this.clipBuffer;
      
        if(isPortrait || isFrontCameraType) {
            // The width and height passed are in sensor orientation; the rotated frame in
            // rotatoBuffer has them swapped for 90 and 270.
            rotateYUV420sp(this.clipBuffer, this.rotatoBuffer, clipSize.width, clipSize.height);
            buffer = this.rotatoBuffer;
        }
        return buffer;
    }
    
    

    
    /**
     * Only copy the required area of the original size.
     * Loop area reserver the cropping area specified by cropRect
     * In YUV format, every 4 y data matched a pair of u,v data , other word, the width of y is
     * twice that of u or v
     * Here, we use two copy loops. A loops to handle the y data and b loops handle u and v data
     * @param data src data
     * @param dstBuf dst data
     * @return dst data of clip
     */
    private byte[] clipPreViewSize(byte[] data, byte[] dstBuf)
    {
        int srcWidth  = preViewSize.width;
        int srcHeight = preViewSize.height;
        int dstWidth  = clipSize.width;
        int dstHeight = clipSize.height;

        // The crop is centered; e.g. 1280x720 to 640x480 gives left 320 and top 120.
        int cropRectLeft = (srcWidth - dstWidth) >> 1;
        int cropRectTop = (srcHeight - dstHeight) >> 1;
        
        // u v 为2个字节，起始点必须为2的整数倍
        if (cropRectLeft % 2 != 0) {
            cropRectLeft --;    
        }
        
        if (cropRectTop % 2 != 0) {
            cropRectTop --;
        }
        
        //抠y数据 
        int dataIndex = cropRectTop * srcWidth + cropRectLeft ; 
        int dstIndex = 0;      
        
        for (int i = 0; i < dstHeight; ++i){
            // Each iteration copies one cropped row, then moves one full source row ahead.
            System.arraycopy(data, dataIndex, dstBuf, dstIndex, dstWidth);
            dstIndex += dstWidth;
            dataIndex += srcWidth;
        }
        
        // 抠uv数据
        dstWidth    = clipSize.width;
        dstHeight   = clipSize.height;
        // Chroma rows follow the srcWidth * srcHeight Y plane, each covers two Y rows and is as
        // wide in bytes as a Y row; the example starts at 921600 + 60 * 1280 + 320.
        dataIndex   = cropRectLeft + ((cropRectTop >> 1) * srcWidth + srcWidth * srcHeight);
        dstIndex    = dstWidth * dstHeight; 
        
        
        // Half as many chroma rows as Y rows, each dstWidth bytes of pairs.
        for (int i = 0; i < (dstHeight  >> 1); ++i)
        {
            System.arraycopy(data, dataIndex, dstBuf, dstIndex, dstWidth);
            dstIndex += dstWidth;
            dataIndex += srcWidth;
        }
        return dstBuf;
    }
   
    
    /**
     * Dispatches on orientation; for any other value des is left untouched and null is returned.
     */
    private byte[] rotateYUV420sp(byte[] src , byte[] des , int width, int height){
        byte[] ret = null;
        switch (orientation) {
            case 90:{
                ret = YUV420spRotate90(src, des, width, height);
              }
              break;
              case 180:{
                ret = YUV420spRotate180(src, des, width, height);
              }
              break;
              case 270:{
                ret = YUV420spRotateNegative90(src, des, width, height);
              }
              break;
            default:
                break;
        }
        return ret;
    }
    
    /**
     * Rotate the image 90 degree
     * @param src src data
     * @param dst dst data
     * @return rotato data
     */
    private byte[] YUV420spRotate90(byte[] src, byte[] dst, int  width, int height) 
    {  
            Logger.begin();
            // Turns the image clockwise: output row i is source column i read from the bottom row
            // up, so the result is height wide and width tall.
            int wh = width * height;  
            int uvHeight = height >> 1;
            int k = 0;  
            // y  
            for (int i = 0; i < width; i++) {  
              int nPos = wh;  
              for (int j = 0; j < height; j++) {  
                    // Stepping back one row before reading means the first read is the last source
                    // row, height - 1.
                    nPos -= width;  
                    dst[k] = src[nPos + i];  
                    k++;  
              }  
            }  
              
            // End of the chroma plane; each step back by width walks the chroma rows from bottom
            // to top.
            int uv_start = wh * 3 / 2;
            // Steps over chroma pairs, copying both bytes of a pair together so their order is
            // kept.
            for (int i = 0; i < width; i += 2) {  
              int nPos = uv_start;  
              for (int j = 0; j <uvHeight; j++) {  
                  nPos -= width;  
                  dst[k] = src[nPos+ i];
                  dst[k + 1] = src[nPos + i + 1];
                  k += 2;  
              }  
            }  
              
            Logger.end("a11111");
            return  dst;  
    } 
    
    /**
     * Rotate the image 180 degree
     * @param src src data
     * @param dst dst data
     * @return rotato data
     */
    private byte[] YUV420spRotate180(byte[] src, byte[] dst, int  width, int height) 
    {  
        Logger.begin();  
        int wh = width * height;  
        int uvHeight = height >> 1;
        int k = 0;  
        // y  
        for (int i = 0; i < width; i++) {  
          // Output pixel (i, j) takes source pixel (width - 1 - i, height - 1 - j), so the frame
          // is turned half a turn; k counts but is not used for indexing.
          int nPos = wh - 1;  
          for (int j = 0; j < height; j++) {  
              dst[j * width + i] = src[nPos - i];  
              k++;  
              nPos -= width;  
          }  
        }  
          
        // Address of the last chroma pair; pairs are read back to front, while each pair's two
        // bytes keep their order.
        int uv_start = wh * 3 / 2 - 2;
        for (int i = 0; i < width; i += 2) {  
            int nPos = uv_start;  
            for (int j = 0; j <uvHeight; j++) {  
                dst[wh + j * width + i] = src[nPos - i];
                dst[wh + j * width + i + 1] = src[nPos - i + 1];
                k += 2; 
                nPos -= width;  
            }  
        }  
          
        Logger.end("a11111");  
        return  dst;  
    }
    
    /**
     * Rotate the image 270 degree
     * @param src src data
     * @param dst dst data
     * @return rotato data
     */
    private byte[] YUV420spRotateNegative90(byte[] src, byte[] dst, int  width, int height){  
            Logger.begin();
            int wh = width * height;  
  
            int uvHeight = height >> 1;
            int k = 0;  
            // y  
            for (int i = 0; i < width; i++){  
              // Turns the image counterclockwise: output row i is source column width - 1 - i read
              // from top to bottom.
              int nPos = width - 1;  
              for (int j = 0; j < height; j++){  
                  dst[k] = src[nPos - i];  
                  k++;  
                  nPos += width;  
              }  
            }  
            
            for (int i = 0; i < width; i += 2){  
              // Last byte of the first chroma row; nPos - i - 1 and nPos - i address one pair,
              // taken from the right edge leftward.
              int nPos = wh + width - 1;  
              for (int j = 0; j < uvHeight; j++){  
                    dst[k] = src[nPos - i - 1];  
                    dst[k + 1] = src[nPos - i];  
                    k += 2;  
                    nPos += width;  
                }
            }  
            
            Logger.end("a11111");
            return dst;
    }
    
   
    /**
     * Only copy the required area of the original size.
     * copy id for u v  y
     *     width      clipsizeheight
     *    +-------+   +--------+ ----    
     *    |       |   |        |    clipsize.height 
     *    |copy   |   |        | --- 
     *    |image  |   +--------+       
     *    |____   | 
     *    |      |    
     *    |      |   
     *    |      |
     *    |      |  
     * h0 |--+---+ ---
     *    |  |   |
     *    |  |   |
     * u  |--+---+ ---
     *    |  |   | 
     *    |  +---+ --
     * v  |  u |v |   
     *    |  |  | |
     *    |   +--+
     * h1 |
     *    |      
     *    +------+
     *     width
     * @param data
     */
    private void copyCroppedRows(byte[] data)
    {
        Logger.begin();
        // Copies a vertical band of full-width rows; the single contiguous copy only matches a
        // crop when clipSize.width equals preViewSize.width.
        if (clipSize.height != preViewSize.height){
           // Rounded down to an even row, e.g. a 720 to 480 crop gives ((720 - 480) / 4) * 2 =
           // 120.
           int h0 = ((preViewSize.height - clipSize.height)  / 4) * 2;
           System.arraycopy(data, h0 * preViewSize.width, clipBuffer, 0,clipSize.width * clipSize.height);
           int h1 = h0/2;
           // The chroma band starts h1 = h0 / 2 chroma rows after the Y plane, 60 rows in that
           // example.
           System.arraycopy(data, (preViewSize.height+h1)* preViewSize.width, clipBuffer, 
                           clipSize.width * clipSize.height, clipSize.height*clipSize.width/2);
        }
        Logger.end("b");
    }
    
    /**
     * Loop mirror and flip  the data of YuV420
     * @param src src data
     * @param dst dst data 
     * @param width src width
     * @param height src height
     * @return  dst data
     */
    private byte[] transformYuv420sp(byte[] src, byte[] dst, int width, int height) { 
        Logger.begin();
        int wh = width * height;
        // mirror transposes axes (portrait), flip reverses x for the back camera, and flipSecond
        // reverses y for a portrait front camera.
        boolean mirror = isPortrait;
        boolean flip = !isFrontCameraType;
        boolean flipSecond = (isFrontCameraType && isPortrait);
     
        for (int y=0; y < height; ++y) {
            for (int x=0; x < width; ++x) 
            {
                int srcY = y * width + x;
                // Each 2x2 pixel block shares the pair at its even x in chroma row y / 2, so each
                // pair is written four times with the same bytes.
                int srcUV = wh + ((y>>1) * width + (x&~1));
              
                // With mirror set the output is height wide and width tall.
                int w2 = (mirror)?height:width;
                int h2 = (mirror)?width:height;
               
                int x2 = (mirror)?y:x;
                int y2 = (mirror)?x:y;
   
                if (flip){
                    x2 = w2 - x2 - 1;
                }
           
                if (flipSecond) {
                    y2 = h2 - y2 - 1;
                }
             
                // Chroma for the output pixel, after the w2 * h2 Y plane.
                int dstuv = w2 * h2 + ((y2>>1) * w2 + (x2&~1));
                int dstY = y2*w2 + x2;
               
                // Example: width 4, height 2, back camera in portrait; source (3, 1) becomes (1,
                // 3), the flip gives x2 = 0, so dstY = 3 * 2 + 0 = 6.
                dst[dstY] = (byte)(src[srcY] & 0xff);
                dst[dstuv] = (byte)(src[srcUV] & 0xff);
                dst[dstuv + 1] = (byte)(src[srcUV + 1] & 0xff);
            }
        }
       
        Logger.end("a");
        return dst;
    }
}

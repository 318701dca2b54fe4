package unnamed;

public final class ImageScaler {
  /**
   * Resamples by averaging the source pixels covered by each destination pixel.
   * @param widthSrc the source width
   * @param heightSrc the source height
   * @param srcImg the source image
   * @param widthDst the destination width
   * @param heightDst the destination height
   * @param dstImg the destination image
   */
  public static void resampleVertical(int widthSrc, int heightSrc, BitmapImage srcImg, int widthDst, int heightDst, BitmapImage dstImg) {
    double ratioHorizontal = (double)widthSrc / (double)widthDst;
    double ratioVertical = (double)heightSrc / (double)heightDst;
    int iRatioVertical = (int)(ratioVertical + 1.0);
    int[] srcRow = new int[(iRatioVertical + 1) * widthSrc];
    int[] dstRow = new int[widthDst];
    
    int srcRowTo = -1;
    double srcYPickFrom = -ratioVertical / 2.0;
    for (int y = 0; y < heightDst; y++) {
      int dstXPaintTo = -1;
      
      // Pick data from source image:
      int dstXPickTo = -1;
      double srcXPickFrom = -ratioHorizontal / 2.0;
      srcYPickFrom += ratioVertical;
      
      int srcRowFrom = srcRowTo + 1;
      srcRowTo = Math.min(heightSrc - 1, (int)srcYPickFrom + 1);
      
      // Copy raw data into srcRow
      if (srcRowFrom <= srcRowTo) {
        int iHeight = srcRowTo - srcRowFrom + 1;
        srcImg.getRGB(srcRow, 0, widthSrc, 0, srcRowFrom, widthSrc, iHeight);
        
        // Merge data to dstRow
        for (int x = 0; x < widthDst; x++) {
          int srcXFrom = dstXPickTo + 1;
          srcXPickFrom += ratioHorizontal;
          dstXPickTo = Math.min(widthSrc - 1, (int)srcXPickFrom + 1);
          
          if (srcXFrom <= dstXPickTo) {
            int iWidth = dstXPickTo - srcXFrom + 1;
            dstXPaintTo = x;
            dstRow[x] = averagePixel(srcRow, widthSrc, srcXFrom, 0, iWidth, iHeight);
          }
        }
        
        // Fill the remaining pixels
        for (int x = dstXPaintTo + 1; x < widthDst; x++) {
          dstRow[x] = Colors.highlightWhite;
        }
        dstImg.drawRGB2(dstRow, 0, widthDst, 0, y, widthDst, 1);
      }
    }
  }
  
  /**
   * Main method of this class: resamples the source image into the destination image
   * @param widthSrc the source width
   * @param heightSrc the source height
   * @param srcImg the source image
   * @param widthDst the destination width
   * @param heightDst the destination height
   * @param dstImg the destination image
   */
  public static void resample(int widthSrc, int heightSrc, BitmapImage srcImg, int widthDst, int heightDst, BitmapImage dstImg) {
    resampleHorizontal(widthSrc, heightSrc, srcImg, widthDst, heightDst, dstImg);
  }
  
  /**
   * @param rgbArray the srcImg in array form
   * @param widthArray the int used to calculate the offset in the array
   * @param xFrom the starting x point
   * @param yFrom the starting y point
   * @param width the region's width
   * @param height the region's height
   * @return a rgb value representing the rgb average value for the given region in rgbPixels
   */
  private static int averagePixel
          (int[] rgbArray, int widthArray, int xFrom, int yFrom, int width, int height) {
    int dR = 0;
    int dG = 0;
    int dB = 0;
    
    for (int y = 0; y < height; y++) {
      int iOffset = (yFrom + y) * widthArray + xFrom;
      for (int x = 0; x < width; x++) {
        int iRGB = rgbArray[iOffset++];
        int dRGB = iRGB & 0x000000FF;
        dB += dRGB;
        dRGB = iRGB >> 8;
        dRGB = dRGB & 0x000000FF;
        dG += dRGB;
        dRGB = iRGB >> 16;
        dRGB = dRGB & 0x000000FF;
        dR += dRGB;
      }
    }
    
    int dRegionSize = width * height;
    int dAverageR = dR / dRegionSize;
    dAverageR = dAverageR & 0x000000FF;
    dAverageR = dAverageR << 8;
    int dAverageG = dG / dRegionSize;
    dAverageG = dAverageG & 0x000000FF;
    dAverageG = dAverageG | dAverageR;
    dAverageG = dAverageG << 8;
    int dAverageB = dB / dRegionSize;
    dAverageB = dAverageB & 0x000000FF;
    dAverageB = dAverageB | dAverageG;
    
    return dAverageB;
  }
  
  /**
   * Resamples by picking the nearest source pixels.
   * @param widthSrc the source width
   * @param heightSrc the source height
   * @param srcImg the source image
   * @param widthDst the destination width
   * @param heightDst the destination height
   * @param dstImg the destination image
   */
  private static void resampleHorizontal(int widthSrc, int heightSrc, BitmapImage srcImg, int widthDst, int heightDst, BitmapImage dstImg) {
    int[] srcRow = new int[widthSrc];
    int[] dstRow = new int[widthDst];
    
    int srcY = 0;
    int dstY = 0;
    
    int accum = 0;
    int srcBuyAddr = 0;
    for (; srcY < heightSrc; srcY++) {
      srcImg.getRGB(srcRow, 0, widthSrc, 0, srcY, widthSrc, 1);
      
      accum += heightDst;
      while (accum >= heightSrc) {
        int dstBuyAddr = 0;
        int dstBuyStart = 0;
        srcBuyAddr = 0;
        
        for (; srcBuyAddr < widthSrc; srcBuyAddr++) {
          dstBuyStart += widthDst;
          while (dstBuyStart >= widthSrc) {
            dstRow[dstBuyAddr] = srcRow[srcBuyAddr];
            dstBuyAddr++;
            dstBuyStart -= widthSrc;
          }
        }
        
        accum -= heightSrc;
        dstImg.drawRGB2(dstRow,0,widthDst,0,dstY,widthDst,1);
        dstY++;
      }
    }
  }
}

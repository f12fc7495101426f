/*
 * Stitches a horizontal sequence of overlapping photos into one panorama bitmap and maps panorama
 * columns back to viewing angles. getStitchBitmapWithBitmaps runs the steps in a fixed order.
 * inputImg scales and crops every bitmap into ImgRGBData. computeStichPt then finds, for each
 * neighbouring pair, the offset in the next frame that matches a sampled brightness template from
 * the right part of the current frame. imgFuse lays the frames side by side, cross-fading the
 * overlaps into resStichImg and recording in _anglePointArray where each frame's centre column
 * landed, which getAngle later reads. All steps share the instance fields, so one instance handles
 * one stitch at a time.
 */
package com.privarex.imageStitch;

import android.graphics.Bitmap;
import android.graphics.Color;

//
//  水平拼接类
//

public class MATImageHorizontalStitch
{
    /**
     * Column in every scaled frame where the matching template begins, about 70% of the frame
     * width; set in computeStichPt and reused by imgFuse as the reference point of each overlap.
     */
    int templetBegPt;
    private int[] inputPixels; //原图数据

    private int nInputImgH = 0; //原图数据的高度
    private int nInputImgW = 0; //原图数据的宽度

    private int nScaleCutImgH = 0; //缩放裁剪图片的高度
    private int nScaleCutImgW = 0; //缩放裁剪图片的宽度

    private float wScaleRatio = (float) 0.8; //宽度缩放比例
    private float hScaleRatio = (float) 0.55; //高度缩放比例
    private float cutRatio = (float) 0.05; //周边裁剪比例

    private int[][] ImgRGBData; //所有图片的数据
    private float fLastFrameBt = (float) 0.4; //最后一帧图片占前面剩余图片所占的比率
    private int mInputImgNum = 15; //输入图片数
    private int modelSize = 8; //精确匹配结构倍率（水平采样间隔）
    private int modelSizeH = 8; //精确匹配结构倍率（垂直采样间隔）
    private float modelStartRatio = (float) 0.30; //模板截取范围与图像右边的距离占图像宽度的比例
    /**
     * For pair x, the column in frame x+1 whose sampled block best matches the template that
     * starts at templetBegPt in frame x.
     */
    private int[] stichPt; //拼接点
    private int[]resStichImg; //拼接结果

    private float[] templatPtr;
    private float[] templatNormaePtr;

    private float[] compareTemplatPtr;
    private float[] compareTemplatNormalPtr;

    private static final String TAG = "MATImageHorizontalStitch";
    private static final String strVersion = "1.0.1";

    //拼接点
    class AnglePoint
    {
        /**
         * Panorama column where this frame's centre column was written, -1 until imgFuse records
         * it; _angleCount holds the frame index and _power the blend weight the centre had there,
         * so a stronger sighting replaces a weaker one.
         */
        public int _x = -1;
        public double _angleCount = 0.0;
        public double _power = 0.0;

        public void set(int x, double angleCount, double power) {
            _x = x;
            _angleCount = angleCount;
            _power = power;
        }
    }

    //当前角度 = 拼接点对应的角度 + x与拼接点之间的距离对应的角度
    //全景角度均分为 mInputImgNum 份
    private AnglePoint[] _anglePointArray;

    /**
     * Pixel count, width and height of the stitched result, all filled in by imgFuse.
     */
    long                resDataLen = 0;
    int ResImgW = 0;
    int ResImgH = 0;

    public MATImageHorizontalStitch() {}

    Bitmap              mResBitmap = null;

    /**
     * Both inputs hold rows of unit length, so each row's dot product is a cosine similarity; only
     * rows above 0.9 add to the total, which ranges from 0 to nCutH. Rows scoring 0.95, 0.5 and
     * 0.92 give 1.87.
     */
    private double computeRowsRelativity(float[] templatArr, float[] compareArr, int nTempW, int nCutH) {
        double resNrom = 0;
        for (int i = 0; i < nCutH; i++) {
            float resX = 0;
            for (int j = 0; j < nTempW; j++) {
                resX += templatArr[i * nTempW + j] * compareArr[i * nTempW + j];
            }
            if (resX > (float) 0.9) {
                resNrom += resX;
            }
        }

        return resNrom;
    }

    /**
     * 计算拼接点
     */
    private void computeStichPt() {
        // Expects inputImg to have filled ImgRGBData and the scaled sizes.
        this.stichPt = new int[this.mInputImgNum];
        this.templetBegPt = (int) ((1 - this.modelStartRatio) * this.nScaleCutImgW); //模板起始点,宽度总占比保持在 modelStartRatio
        // The template keeps every modelSize-th column of the right modelStartRatio share of the
        // frame; a 720-pixel-wide frame gives 27 columns starting near column 504.
        int nCutW = (int) (this.nScaleCutImgW * this.modelStartRatio / this.modelSize);
        int nCutH = this.nScaleCutImgH / this.modelSize;

        // The four buffers are reused for every pair and every tried offset.
        templatPtr = new float[nCutH * nCutW];
        templatNormaePtr = new float[nCutH * nCutW];
        compareTemplatPtr = new float[nCutH * nCutW];
        compareTemplatNormalPtr = new float[nCutH * nCutW];

        int comparInitPt = 0;

        comparInitPt = (int) ((1 - this.modelStartRatio) * this.nScaleCutImgW);
        for(int x = 0; x < this.mInputImgNum - 1; x++) {
            for (int i = 0; i < nCutH; i++) {
                for (int j = 0; j < nCutW; j++) {
                    // Template row i is frame row i*modelSizeH; since nCutH comes from modelSize,
                    // rows stay inside the frame only while modelSizeH is no larger than
                    // modelSize.
                    int pixels = ImgRGBData[x][i * modelSizeH * nScaleCutImgW + comparInitPt + j * modelSize];
                    int R = Color.red(pixels);
                    int G = Color.green(pixels);
                    int B = Color.blue(pixels);
                    float y = (float) 0.299 * R + (float) 0.587 * G + (float) 0.114 * B;
                    templatPtr[i * nCutW + j] = y;
                }
            }
            // Each row is scaled to unit length so the later dot products compare shape rather
            // than overall brightness.
            normalizeTemplateRows(templatPtr, templatNormaePtr, nCutW, nCutH);

            int xRes = 0;
            double maxRelativity = 0;

            // With the template spanning about 30% of the width, offsets below a third keep its
            // last sampled column inside the next frame; a 720-wide frame tries offsets 0 to 239.
            for (int ias = 0; ias < nScaleCutImgW / 3; ias ++) {//前三分之一的空间做匹配
                for (int i = 0; i < nCutH; i++) {
                    for (int j = 0; j < nCutW; j++) {
                        // Same sampling grid as the template, shifted so its left edge sits at
                        // column ias of the next frame.
                        int pixels = ImgRGBData[x + 1][i * modelSizeH * nScaleCutImgW + ias + j * modelSize];
                        int R = Color.red(pixels);
                        int G = Color.green(pixels);
                        int B = Color.blue(pixels);
                        float y = (float) 0.299 * R + (float) 0.587 * G + (float) 0.114 * B;
                        compareTemplatPtr[i * nCutW + j] = y;
                    }
                }

                normalizeTemplateRows(compareTemplatPtr, compareTemplatNormalPtr, nCutW, nCutH);

                //模板匹配计算余弦相关
                double tempRes = 0;
                tempRes = computeRowsRelativity(templatNormaePtr, compareTemplatNormalPtr, nCutW, nCutH);
                // Strict comparison keeps the first of equal scores; if no offset scores above
                // zero the pair falls back to offset 0.
                if (tempRes > maxRelativity) {
                    maxRelativity = tempRes;
                    xRes = ias;
                }
            }
            this.stichPt[x] = xRes;
        }
        // The last frame has no successor; this value is read only for the final pair in imgFuse,
        // where resB is then replaced.
        this.stichPt[this.mInputImgNum - 1] = 0; //首尾
    }

    public static String getVersion() {
        return strVersion;
    }

    /**
     * 拼接图片
     */
    private void imgFuse() {
        int resImgLen = 0;
        int _w = 0;
        // Frame x contributes the columns before the point where frame x+1 begins, templetBegPt -
        // stichPt[x], times the height. Example: width 720, templetBegPt 504 and offsets 100 and
        // 120 for three frames give 404 + 384 + 720 = 1508 columns.
        for (int x = 0; x < this.mInputImgNum - 1; x++) {
            _w += this.templetBegPt * nScaleCutImgH - this.stichPt[x] * nScaleCutImgH;
        }

        //添加最后一图的宽度
        _w += nScaleCutImgW * nScaleCutImgH;
        resImgLen = _w;
        resStichImg = new int[resImgLen];
        // Dividing the pixel count back by the height recovers the panorama width.
        _w = resImgLen / nScaleCutImgH;
        int tempRGB = 0;
        ResImgW = _w;
        ResImgH = nScaleCutImgH;

        int fBegX = 0, fEndX = 0;
        int interPt = 0;
        int resA = 0, resB = 0;
        float f = 0;
        // lastX is the panorama column of frame x's column 0; lockX is the panorama column written
        // last.
        int lastX = 0, lockX = 0;
        //上一张图最后写入的列：在后一张图中的列 / 在当前图坐标中的列
        int _ledLock = 0, lastI = 0;

        for(int x = 0; x < this.mInputImgNum-1; x++)
        {
            // resA is the column of frame x that lines up with column 0 of frame x+1, and resB the
            // column of frame x+1 that lines up with column 0 of frame x+2.
            resA = this.templetBegPt - this.stichPt[x];
            resB = this.templetBegPt - this.stichPt[x+1];
            // interPt is therefore where frame x+2 begins in frame x's columns, so each pass
            // writes up to the start of the next pair.
            interPt = resA + resB;

            fBegX = resA;
            // The fade runs from the start of the overlap to the end of frame x, or stops earlier
            // where frame x+2 already begins.
            fEndX = interPt < nScaleCutImgW ? interPt : nScaleCutImgW;

            // For the final pair the fade runs to the right edge and the loop continues until
            // every column of the last frame is written.
            if(x == this.mInputImgNum - 2)
            {//最后一张图完整拼入
                fEndX = nScaleCutImgW;
                interPt = nScaleCutImgW + fBegX;
                resB = nScaleCutImgW;
            }

            // Frame x is placed so that column _ledLock, the last one written in the previous
            // pass, lands on lockX again; the loop starts there, so the seam column is written
            // once more.
            lastX = lockX - _ledLock;
            int _led = 0;
            int midpos1 = nScaleCutImgW / 2;
            for(int i = _ledLock; i < interPt; i++){
                _led = i - fBegX;

                //记录拼接点（图片中心所在列）
                if (i < fBegX && i == midpos1) {
                    _anglePointArray[x].set(lastX + i, x, 1.0);
                } else if (i >= fBegX && i < fEndX) {
                    // ratio rises from 0 at the start of the fade toward 1 at its end, matching
                    // the weight f given to frame x+1 below.
                    double ratio = _led * 1.0 / (fEndX - fBegX);
                    //过渡区左边的拼接点
                    if (i == midpos1 && 1.0 - ratio > _anglePointArray[x]._power) {
                        _anglePointArray[x].set(lastX + i, x, 1.0 - ratio);
                    }

                    //过渡区右边的拼接点
                    if (_led == midpos1 && ratio > _anglePointArray[x+1]._power) {
                        _anglePointArray[x+1].set(lastX + i, x + 1, ratio);
                    }

                } else if (i >= fEndX) {
                    // Past the fade, a centre of frame x+1 is drawn unblended, so it takes full
                    // weight.
                    if (_led <= resB && _led == midpos1) {
                        _anglePointArray[x + 1].set(lastX + i, x + 1, 1.0);
                    }
                }

                //拼接
                f = _led * 1.0F / (fEndX - fBegX);
                for(int y = 0; y < nScaleCutImgH; y++)
                {
                    // Panorama row y starts at y*ResImgW; columns left of the fade copy frame x
                    // unchanged.
                    if (i < fBegX)
                        resStichImg[y * ResImgW + lastX + i] = ImgRGBData[x][y * this.nScaleCutImgW + i];
                    else if(i >= fBegX && i < fEndX)
                    {//过渡区域
                        tempRGB = ImgRGBData[x][y * this.nScaleCutImgW + i];//前一张
                        float fRev = 1.0F - f;
                        float R = Color.red(tempRGB) * fRev;
                        float G = Color.green(tempRGB) * fRev;
                        float B = Color.blue(tempRGB) * fRev;
                        tempRGB = ImgRGBData[x+1][y * this.nScaleCutImgW + _led];//后一张
                        R += Color.red(tempRGB) * f;
                        G += Color.green(tempRGB) * f;
                        B += Color.blue(tempRGB) * f;

                        resStichImg[y * ResImgW + lastX + i] = Color.rgb((int) R, (int) G, (int) B);
                        // Remembering the last written column lets the next pass resume from it.
                        _ledLock = _led;
                        lastI = i;
                    }
                    else if(i >= fEndX && _led <= resB)
                    {
                        resStichImg[y * ResImgW + lastX + i] = ImgRGBData[x+1][y * this.nScaleCutImgW + _led];
                        _ledLock = _led;
                        lastI = i;
                    }
                }
            }
            // lockX becomes the panorama column of the last pixel written, the anchor for the next
            // pass.
            lockX = lastX + lastI;
        }

        this.resDataLen = resImgLen;
    }

    /**
     * 原图输入
     *
     * @param _bmp
     *            输入图片
     */
    private void inputImg( Bitmap[] _bmp ) {
        int roi_x = 0, roi_y = 0; //有效的ROI，防止拼接过程中不在其范围内
        ImgRGBData = new int[this.mInputImgNum][]; //所有图片的数据

        for (int x = 0; x < this.mInputImgNum; x++) {

            try {

                // Sizes, crop offsets and the pixel buffer come from the first bitmap only; every
                // later bitmap is read with the same width and height.
                if (x == 0) {
                    this.nInputImgH = _bmp[x].getHeight();
                    this.nInputImgW = _bmp[x].getWidth();

                    // Example: a 1000-pixel-wide input is scaled to 800, cropped by 40 on each
                    // side, leaving about 720 columns that start at scaled column 40.
                    roi_x = (int) (this.nInputImgW * this.wScaleRatio * this.cutRatio); //起始坐标x
                    roi_y = (int) (this.nInputImgH * this.hScaleRatio * this.cutRatio); //起始坐标y

                    this.nScaleCutImgW = (int) (this.nInputImgW * this.wScaleRatio * (1 - this.cutRatio * 2)); //x+width 裁剪宽度
                    this.nScaleCutImgH = (int) (this.nInputImgH * this.hScaleRatio * (1 - this.cutRatio * 2)); //y+height 裁剪高度

                    this.inputPixels = new int[this.nInputImgH * this.nInputImgW];
                }

                _bmp[x].getPixels(this.inputPixels, 0, this.nInputImgW, 0, 0, this.nInputImgW, this.nInputImgH);

                ImgRGBData[x] = new int[this.nScaleCutImgH * this.nScaleCutImgW];
                int fIH = 0, fIW = 0;//换算到原图的ROI
                int index = 0, src_index = 0;

                for (int i = 0; i < this.nScaleCutImgH; i++) {
                    // Nearest-neighbour mapping back to the original: output row i reads source
                    // row (i + roi_y) / hScaleRatio; with roi_x 40 and scale 0.8, output column 0
                    // reads source column 50.
                    fIH = (int) ((i + roi_y) / this.hScaleRatio);
                    // Rounding can land one past the last source row or column; one step back
                    // keeps the index in range.
                    if (fIH >= this.nInputImgH)
                        fIH--;
                    for (int j = 0; j < this.nScaleCutImgW; j++) {
                        fIW = (int) ((j + roi_x) / this.wScaleRatio);
                        if (fIW >= this.nInputImgW)
                            fIW--;

                        index = i * this.nScaleCutImgW + j;
                        src_index = fIH * this.nInputImgW + fIW;

                        ImgRGBData[x][index] = this.inputPixels[src_index];
                    }
                }
                // Each input bitmap is recycled once copied, so callers cannot draw it afterwards.
                _bmp[x].recycle();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 模板归一化
     */
    private int normalizeTemplateRows(float[] tempPtr, float[] normaePtr, int nTempmW, int nCutTempH) {
        // Divides each row by its Euclidean length so it becomes a unit vector.
        for (int i = 0; i < nCutTempH; i++) {
            float scale = 0;
            for (int j = 0; j < nTempmW; j++) {
                float temnum = tempPtr[i * nTempmW + j];
                scale += temnum * temnum;
            }

            scale = (float) Math.sqrt(scale);
            for (int j = 0; j < nTempmW; j++) {
                // A row that is all zero has no length and is written into normaePtr as zeros.
                normaePtr[i * nTempmW + j] = scale > 0 ? tempPtr[i * nTempmW + j] / scale : 0;
            }
        }

        // The return value is always 0.
        return 0;
    }

    //计算全景图中位置x对应的角度：
    //当前角度 = 最近拼接点对应的角度 ± x与该拼接点距离换算的角度 + 初始方位角
    //全景角度均分为 mInputImgNum 份
    public double getAngle(int x, double angleView, double azimuth){
        //获取拼接点
        int savePt = 0;
        int secondMinPt = 0;
        // Starts above any distance between two panorama columns so the first anchor is taken.
        int minP = ResImgW + 1;
        //找到与当前位置最接近的拼接点下标
        for (int i = 0; i != mInputImgNum; i++) {
            // Ties keep the lower index, because only a strictly smaller distance replaces the
            // best.
            secondMinPt = Math.abs(_anglePointArray[i]._x - x);
            if (secondMinPt < minP) {
                minP = secondMinPt;
                savePt = i;
            }
        }

        double A = 0;
        double H = 0;
        //计算两点间的距离
        if (savePt == 0) {
            H = Math.abs(_anglePointArray[savePt + 1]._x - _anglePointArray[savePt]._x);
        } else if (savePt == mInputImgNum - 1) {
            H = Math.abs(_anglePointArray[savePt - 1]._x - _anglePointArray[savePt]._x);
        } else {
            //取相邻拼接点间距
            if (_anglePointArray[savePt]._x - x > 0) {
                H = Math.abs(_anglePointArray[savePt - 1]._x - _anglePointArray[savePt]._x);
            } else {
                H = Math.abs(_anglePointArray[savePt + 1]._x - _anglePointArray[savePt]._x);
            }
        }

        // The distance is scaled so that H columns equal one frame's share angleView /
        // mInputImgNum, and the radian conversion cancels with the next line. Example: 360 over 12
        // frames is 30 per frame; an anchor 600 columns from its neighbour with x 300 columns to
        // its right gives A = 15.
        A = minP / (H / (angleView / mInputImgNum / 180 * Math.PI));
        A = A / Math.PI * 180;                //计算当前对应的角度

        //拼接点所在区域角度 ± 距离对应的角度
        double anglePos = 0;
        // The frame index times the per-frame share, minus A left of the anchor and plus A right
        // of it; the example above with index 3 gives 105 before azimuth is added.
        if (_anglePointArray[savePt]._x - x > 0) {//x处于拼接点的左边
            anglePos = _anglePointArray[savePt]._angleCount * (angleView/mInputImgNum) - A;
        } else {//x处于拼接点的右边
            anglePos = _anglePointArray[savePt]._angleCount * (angleView/mInputImgNum) + A;
        }

        anglePos += azimuth;

        return anglePos;
    }


    /**
     * ***********************************************************************
     * *  input :
     * *        _bmp : 输入图片
     * *        imgNum : 输入图片个数
     * *  output:
     * *        Bitmap ： 拼接好的新图片
     * ***********************************************************************
     */
    public Bitmap getStitchBitmapWithBitmaps(Bitmap[] _bmp, int imgNum) {
        //init
        mInputImgNum = imgNum;

        //调用前初始化_anglePointArray，每张图片一个拼接点
        _anglePointArray = new AnglePoint[mInputImgNum];
        // Fresh anchors for every call, since imgFuse only replaces an anchor on finding a
        // stronger weight.
        for (int i = 0; i != _anglePointArray.length; ++i) {
            _anglePointArray[i] = new AnglePoint();
        }

        // Each step reads fields written by the one before, and imgNum must not exceed the length
        // of _bmp.
        inputImg(_bmp);
        computeStichPt();
        imgFuse();

        // The bitmap is built from the packed ARGB ints in resStichImg.
        mResBitmap = Bitmap.createBitmap(resStichImg, ResImgW, ResImgH, Bitmap.Config.ARGB_8888);
        return mResBitmap;
    }
}

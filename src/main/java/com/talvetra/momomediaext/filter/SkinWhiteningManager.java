/*
 * Keeps one AISkinWhiteningFilter for the manager's lifetime. That object creates the whitening
 * filter handed to the render chain, and it also receives the level set through setSkinWhitening.
 * getSkinWhiteningFilter caches only one filter at a time: asking for the other type drops the
 * cached one, so switching back builds a fresh instance. setMMCVInfo only reaches a filter while
 * the FaceLightingFilter branch is the one last chosen.
 */
package com.talvetra.momomediaext.filter;

import android.content.Context;

import com.core.glcore.cv.MMCVInfo;
import com.dorviria.mcamera.mask.AISkinWhiteningFilter;
import com.dorviria.mcamera.mask.CXSkinWhiteningFilter;
import com.dorviria.mcamera.mask.FaceLightingFilter;
import com.dorviria.mcamera.mask.VersionType;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * 美颜、美白统一控制管理
 */
public class SkinWhiteningManager {
    //美颜、美白属性
    private float skinWhitenLevel;
    private FaceLightingFilter faceLightingFilter;
    private CXSkinWhiteningFilter skinWhiteningFilter;
    private AISkinWhiteningFilter aiSkinWhiteningFilter;

    //新增老版本美白/新美白
    public final static int OLD_WHITEN = 0;
    public final static int NEW_WHITEN = 1;

    public SkinWhiteningManager() {
        aiSkinWhiteningFilter = new AISkinWhiteningFilter();
    }


    /**
     * create and init for the first time
     * @param context               Context
     * @param whiteningType         NEW_WHITEN/OLD_WHITEN
     * @return                      BasicFilter
     */
    public BasicFilter getSkinWhiteningFilter(Context context, int whiteningType) {
        BasicFilter filterBasic;
        // Only the value NEW_WHITEN (1) takes this branch; OLD_WHITEN and any other integer fall
        // into the else branch.
        if(whiteningType== NEW_WHITEN){//新美白
            if (skinWhiteningFilter == null) {
                skinWhiteningFilter = (CXSkinWhiteningFilter) aiSkinWhiteningFilter.getSkinWhiteningFilter(context, VersionType.CXSkinVersion.VersionType1);
            }
            filterBasic = skinWhiteningFilter;
            // Clearing the other cached filter makes setMMCVInfo do nothing while this branch is
            // the active one.
            faceLightingFilter = null;
        }else{//老美白
            if (faceLightingFilter == null) {
                faceLightingFilter = (FaceLightingFilter) aiSkinWhiteningFilter.getSkinWhiteningFilter(context, VersionType.CXSkinVersion.VersionType2);
            }
            filterBasic = faceLightingFilter;
            skinWhiteningFilter = null;
        }
        return filterBasic;
    }

    /**
     * set the white skin level
     */
    public void setSkinWhitening(float level) {
        // The level is kept here for getSkinWhitenLevel and also passed to the shared
        // AISkinWhiteningFilter, not to the cached filter directly.
        skinWhitenLevel = level;
        aiSkinWhiteningFilter.setSkinLightLevel(level);
    }

    /**
     * get the white skin level
     */
    public float getSkinWhitenLevel() {
        return skinWhitenLevel;
    }

    /**
     * 复用mmcv数据
     */
    public void setMMCVInfo(MMCVInfo mmcvInfo) {
        if (faceLightingFilter != null) {
            faceLightingFilter.setMMCVInfo(mmcvInfo);
        }
    }
}

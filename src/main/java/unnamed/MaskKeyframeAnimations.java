/*
 * Builds the keyframe animations for a list of masks: for each mask, one path animation and one
 * opacity animation. The lists share indexes with masks, so entry i in maskPaths and in opacities
 * belongs to masks.get(i).
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskKeyframeAnimations {

    public final List<Mask> masks;
    public final List<BaseKeyframeAnimation<ShapeData, Path>> maskPaths;
    public final List<BaseKeyframeAnimation<Integer, Integer>> opacities;


    public MaskKeyframeAnimations(List<Mask> masks) {
        this.masks = masks;
        // Both lists are sized to the mask count up front; an empty mask list gives two empty
        // lists.
        maskPaths = new ArrayList<>(masks.size());
        opacities = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).getMaskPath().createAnimation());
            opacities.add(masks.get(i).getOpacity().createAnimation());
        }
    }
}

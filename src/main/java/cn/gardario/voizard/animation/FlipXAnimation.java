/*
 * Turns a view about its horizontal axis from fromDegrees to toDegrees while moving it along the
 * depth axis, with a Camera building each frame's matrix. The Camera is made in initialize, which
 * must run before applyTransformation.
 */
package cn.gardario.voizard.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipXAnimation extends Animation {
        private final float centerX;  
        private final float centerY;  
        private final float depth;
        private final float fromDegrees;
        private final float toDegrees;   
        private final boolean reverse;
        /**
         * Stays null until initialize runs; each frame reuses this one Camera.
         */
        private Camera camera;  
  
        public FlipXAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,   
                boolean reverse) {
                this.fromDegrees = fromDegrees;  
                this.toDegrees = toDegrees;  
                this.centerX = centerX;  
                this.centerY = centerY;  
                this.depth = depth;  
                this.reverse = reverse;  
        }
        
        @Override  
        public void initialize(int width, int height, int parentWidth, int parentHeight) {  
                super.initialize(width, height, parentWidth, parentHeight);  
                camera = new Camera();  
        }
        
        @Override  
        protected void applyTransformation(float interpolatedTime, Transformation t) {  
                // A straight blend of the two angles: from 0 to 90 degrees at time 0.5, the view
                // sits at 45.
                float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);  
                final float centerX = this.centerX;  
                final float centerY = this.centerY;  
                final Camera camera = this.camera;
                final Matrix matrix = t.getMatrix();  
  
                // save and restore return the Camera to its start state, so moves from one frame
                // do not stack onto the next.
                camera.save();  
                // With reverse false the view moves from depth to 0, and with reverse true from 0
                // to depth. With depth 300 at time 0.25 the two cases give 225 and 75.
                if (reverse) {  
                        camera.translate(0.0f, 0.0f, depth * interpolatedTime);  
                } else {  
                        camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));  
                }  
                camera.rotateX(degrees);  
                camera.getMatrix(matrix);
                camera.restore();  
                // Shifts the pivot to the origin before the camera matrix and back after it, so
                // the turn is about (centerX, centerY) and not the view's top-left corner.
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);  
        }  

}

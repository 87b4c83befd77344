/*
 * Supplies the arc navigation view's clip path as the view's outline.
 */
package app.arc;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.rom4ek.arcnavigationview.ArcNavigationView;

public class ArcOutlineProvider extends ViewOutlineProvider {
    public final ArcNavigationView arcView;

    public ArcOutlineProvider(ArcNavigationView arcView) {
        this.arcView = arcView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // setConvexPath accepts only convex paths, so a non-convex clip path leaves the outline
        // untouched.
        if (arcView.clipPath.isConvex()) {
            outline.setConvexPath(arcView.clipPath);
        }
    }
}

/*
 * Checks that LabsVariantView, bound to a variant with a code and a name but no flavor, shows the
 * variant's name in its product type label. The view needs a running host activity and the app's
 * shared session.
 */
package com.bralenor.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.activities.HomeCategoryFlowActivity;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.helper.MenuHelper;
import com.vallerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabsVariantViewTest {

    @Test
    public void aVariantWithoutAFlavorShownAsARadioIsLabelledWithItsName() {
        // The session gets an empty configuration before the host activity is set up, and an empty
        // menu after it, both before the view is bound.
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        HomeCategoryFlowActivity host = Robolectric.buildActivity(HomeCategoryFlowActivity.class,
                new Intent(App.getInstance(), HomeCategoryFlowActivity.class)).setup().get();
        App.getInstance().getSession().setMenu(new Menu());
        Variant variant = new Variant();
        variant.setCode("20BCOKE");
        variant.setName("Cola 600 ml");
        LabsVariantView view = new LabsVariantView(host);
        // The MenuHelper is built on the same shared session, so bind sees the empty menu just
        // set.
        view.bind(new MenuHelper(App.getInstance().getSession()), variant, true);
        assertEquals("Cola 600 ml", ((TextView) view.findViewById(R.id.product_type_label)).getText().toString());
    }
}

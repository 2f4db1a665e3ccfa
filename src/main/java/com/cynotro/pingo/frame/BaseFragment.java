/*
 * Support-library Fragment subclass that adds no fields or behavior.
 */
package com.cynotro.pingo.frame;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}

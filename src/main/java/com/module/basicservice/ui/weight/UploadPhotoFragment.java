/*
 * A fragment type with no members beyond what BaseFragment provides.
 */
package com.module.basicservice.ui.weight;

import com.common.ui.BaseFragment;

public class UploadPhotoFragment extends BaseFragment {
}

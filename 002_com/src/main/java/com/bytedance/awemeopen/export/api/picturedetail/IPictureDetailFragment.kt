/*
 * Declares the picture detail fragment contract, which adds a page listener setter to the base
 * fragment.
 */
package com.bytedance.awemeopen.export.api.picturedetail

import com.bytedance.awemeopen.export.api.IAosBaseFragment

interface IPictureDetailFragment : IAosBaseFragment {
  /* 设置页面回调 */
  fun setPageListener(listener: IPictureDetailPageListener)
}

/*
 * The host implements this callback to hear about like status changes on the picture detail page.
 */
package com.bytedance.awemeopen.export.api.picturedetail

interface IPictureDetailPageListener {
  /*点赞状态更新*/
  fun onDiggStatusChange(videoAid: String, isDigg: Int)
}

package com.bytedance.awemeopen.export.api.picturedetail

/** The picture detail page as a layout; the host attaches a listener to receive page events. */
interface IPictureDetailLayout {
    fun setPageListener(pdListener: IPictureDetailPageListener?)
}

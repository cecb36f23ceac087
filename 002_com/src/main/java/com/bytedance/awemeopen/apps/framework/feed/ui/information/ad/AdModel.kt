/*
 * Declares AdModel, which inherits everything from BaseElementModel and adds no members.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.ad

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

class AdModel : BaseElementModel()

/*
 * Defines a fixed set of IElementPriority descriptors for feed information elements. Each has its
 * own positionInGroup value, from 1 for AD to 11 for Warning. Only AD, CpsShoppingCard and
 * AwemeCreateTime also return an exclusion list and a priorityInExclude value. Every instance is
 * wrapped by ZeusTransformUtils.preCheckCast and cast back to IElementPriority. The exclusion
 * arrays are built each time they are requested, so they can refer to fields declared further
 * down.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.volcengine.zeus.transform.ZeusTransformUtils

object InformationElementPriority {
    // The ad element excludes every other information element.
    private val AD = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun excludeElement(): Array<IElementPriority>? {
            // This returns a new array on each call, so an element added to allExceptAd is also
            // excluded here.
            return allExceptAd()
        }

        override fun priorityInExclude(): Int {
            return 1
        }

        override fun positionInGroup(): Int {
            return 1
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority

    val RecommendTag = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 2
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val LocalLifeAnchor = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 3
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val ShoppingCard = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 4
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    /**
     * This excludes seven elements, but not LocalLifeAnchor, AwemeCreateTime or AD.
     */
    val CpsShoppingCard = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun priorityInExclude(): Int {
            return 4
        }

        override fun positionInGroup(): Int {
            return 5
        }

        override fun excludeElement(): Array<IElementPriority>? {
            // The list names elements whose fields are declared below this one. That works because
            // the array is built when excludeElement is called.
            return arrayOf(
                    RecommendTag,
                    UserName,
                    Desc,
                    ShoppingCard,
                    Warning,
                    Music,
                    LeftComponent
            )
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val LeftComponent = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 6
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val UserName = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 7
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val Desc = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 8
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    val Music = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 9
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority
    /**
     * AwemeCreateTime excludes only Music, and uses the value 10 for both its priorityInExclude
     * and its positionInGroup.
     */
    val AwemeCreateTime = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun excludeElement(): Array<IElementPriority>? {
            return arrayOf(Music)
        }

        override fun priorityInExclude(): Int {
            return 10
        }

        override fun positionInGroup(): Int {
            return 10
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority

    val Warning = ZeusTransformUtils.preCheckCast(object : IElementPriority {
        override fun positionInGroup(): Int {
            return 11
        }
    }, IElementPriority::class.java, "com.byted.saas.video") as IElementPriority

    /**
     * This gives outside code read access to the private AD instance.
     */
    fun getAD(): IElementPriority {
        return AD
    }

    /**
     * This returns all ten public elements and leaves out only AD. Any new public element must be
     * added here if AD should exclude it.
     */
    fun allExceptAd(): Array<IElementPriority> {
        return arrayOf(
                ShoppingCard,
                LocalLifeAnchor,
                RecommendTag,
                UserName,
                Desc,
                Music,
                Warning,
                CpsShoppingCard,
                LeftComponent,
                AwemeCreateTime
        )
    }
}

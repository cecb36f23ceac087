package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtLiveDataAbility

/** Posts the keyboard params of each show, for the presenters to parse. */
class CmtInputParseDataAbility : MutableLiveData<KeyboardParam?>(), ICmtLiveDataAbility

/** Posts when the panel's views must show the current input again. */
class CmtInputUpdateViewAbility : MutableLiveData<Boolean>(), ICmtLiveDataAbility

/** Posts when the panel was hidden. */
class CmtInputHideAbility : MutableLiveData<Boolean>(), ICmtLiveDataAbility

package com.bytedance.awemeopen.apps.framework.base.mvp

/**
 * Connects a model and a view. Both are bound after creation and unbound when the view goes, so
 * results arriving later find null and are dropped.
 */
abstract class BasePresenter<M : IBaseModel, V : IBaseView> {
    var model: M? = null
        private set
    var view: V? = null
        private set

    fun bindModel(model: M) {
        this.model = model
    }

    fun bindView(view: V) {
        this.view = view
    }

    fun unBindModel() {
        model = null
    }

    fun unBindView() {
        view = null
    }
}

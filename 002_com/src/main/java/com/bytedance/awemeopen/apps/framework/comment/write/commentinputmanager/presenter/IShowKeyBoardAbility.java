/*
 * Interface of the keyboard ability: it opens the keyboard panel from a KeyboardParam, hides it
 * with statistics parameters, and exposes the keyboard view, panel and action listener.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter;

import com.bytedance.awemeopen.apps.framework.comment.api.services.OnKeyBoardService;
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters;
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface;
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView;
import com.bytedance.awemeopen.apps.framework.comment.write.KeyboardParam;
import com.bytedance.awemeopen.apps.framework.comment.write.OnKeyboardActionListener;
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility;

/** Opening and closing the keyboard panel, and the services told about it. */
public interface IShowKeyBoardAbility extends ICmtAbility {
    void commonShowKeyboard(KeyboardParam param);

    void hideKeyBoardView(CommentMobParameters parameters);

    /**
     * CmtInputPresenterManager sends each OnKeyBoardService it receives here, through the
     * context's keyboard ability, instead of to its presenters.
     */
    void registerKeyBoardServices(OnKeyBoardService keyBoardServices);

    void unRegisterKeyBoardServices(OnKeyBoardService keyBoardServices);

    OnKeyboardActionListener getKeyboardActionListener();

    IKeyboardView getKeyBoardView();

    IKeyboardInterface getKeyBoardPanel();
}

/*
 * Registers CardsLoadAction under the action name "load" when the provider is constructed.
 */
package com.baidu.bainuo.component.provider.cardprovider;

import com.baidu.bainuo.component.provider.ActionProvider;

public class CardProvider extends ActionProvider {

    public CardProvider() {
        addAction("load", CardsLoadAction.class);
    }
}

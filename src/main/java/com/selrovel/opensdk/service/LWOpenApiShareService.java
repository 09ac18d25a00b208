/*
 * Three share targets with the same Share bean; the receiver field matters only for friend shares.
 */
package com.selrovel.opensdk.service;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.Share;

public interface LWOpenApiShareService {

    boolean shareMessageToFeed(Share share) throws ServiceException;

    boolean shareMessageToFriend(Share share) throws ServiceException;

    boolean shareMessageToSession(Share share) throws ServiceException;
}

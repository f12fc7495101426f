/*
 * Factory contract whose implementers return an AbstractProtocolSmtp instance on request.
 */
package com.dalvolix.intelligent.utils.email.interfaces;

import com.dalvolix.intelligent.utils.email.abstracts.AbstractProtocolSmtp;

public interface IEmailFactory {
    AbstractProtocolSmtp getProtocolSmtp();
}

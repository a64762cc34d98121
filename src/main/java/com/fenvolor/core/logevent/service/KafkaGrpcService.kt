/*
 * A BaseService that adds no behavior; packets go straight to its given sender.
 */
package com.fenvolor.core.logevent.service

import com.fenvolor.core.logevent.interfaces.IEventSender

class KafkaGrpcService(eventSender: IEventSender) : BaseService(eventSender)

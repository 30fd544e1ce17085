/*
 * Carries one BeanSystem fixed at construction, which may be null, so any reader must handle the
 * null case.
 */
package it.zensalio.events

import it.zensalio.model.BeanSystem

class BeanSystemInsertRequestEvent(val beanSystem: BeanSystem?)

package events

import it.zensalio.model.BeanSystem

/** Posted when a bean system has been sent to the machine, with the bean system sent. */
class RecipeQtyEvent(val beanSystem: BeanSystem?)

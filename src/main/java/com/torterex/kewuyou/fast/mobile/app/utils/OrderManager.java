/*
 * Singleton holding the current Order, whose prolist is the list of product lines being built. The
 * addPro methods either append lines as given (split) or merge an equal line into an existing one
 * by adding its num. The Order's discount price is recounted after changes that can affect it.
 * getPros exposes the live list, so callers change the same list these methods edit.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderManager {
        private static final OrderManager ourInstance = new OrderManager();

        public static OrderManager get() {
            return ourInstance;
        }

        private OrderManager() {

        }

    private Order curOrder = new Order();

    public ArrayList<OrderPro> getPros() {
        return curOrder.prolist;
    }

    /**
     * With split false, pro.num is added to the first equal line and the method returns, so pro
     * itself is not stored. Otherwise pro is appended and the list is merged. A recount runs only
     * when pro.hasDiscounts() is true.
     */
    public void addPro(OrderPro pro, boolean split) {
        boolean bDicount = pro.hasDiscounts();
        curOrder.isLogined();

        if (split) {
            curOrder.prolist.add(pro);
            if(bDicount) {
                curOrder.recountDiscountPrice();
            }
        } else {
            for (OrderPro tmp : curOrder.prolist) {
                if (tmp.equals(pro)) {
                    tmp.addNum(pro.num);
                    if(bDicount) {
                        curOrder.recountDiscountPrice();
                    }
                    return;
                }
            }
            curOrder.prolist.add(pro);

            if(bDicount) {
                curOrder.recountDiscountPrice();
            }
            reSortPros();
        }
    }

    /**
     * The split branch always recounts, unlike the single-item form. In the merge branch, matched
     * items are removed from the caller's list through its iterator. That list must therefore be
     * modifiable, and afterwards it holds only the items that were appended.
     */
    public void addPro(List<OrderPro> pro, boolean split) {

        if (split) {
            curOrder.prolist.addAll(pro);
            curOrder.recountDiscountPrice();
        } else {
            Iterator<OrderPro> newIt = pro.iterator();
            while (newIt.hasNext()) {
                OrderPro np = newIt.next();
                for (OrderPro tp : curOrder.prolist) {
                    if (tp.equals(np)) {
                        tp.addNum(np.num);
                        newIt.remove();
                        break;
                    }
                }
            }

            if (!pro.isEmpty()) {

                if(curOrder.isLogined()){
                    for(OrderPro p:pro){

                    }
                }
                curOrder.prolist.addAll(pro);
            }
            curOrder.recountDiscountPrice();
            reSortPros();
        }
    }

    private synchronized void reSortPros() {
        // Compares every pair i < j with equals, adds the later entry's num into the earlier one
        // and collects the later entry in del.
        ArrayList<OrderPro> del = new ArrayList<>();
        for (int i = 0; i < curOrder.prolist.size() - 1; i++) {
            for (int j = i + 1; j < curOrder.prolist.size(); j++) {
                OrderPro p1 = curOrder.prolist.get(i);
                OrderPro p2 = curOrder.prolist.get(j);
                if (p1.equals(p2)) {
                    p1.addNum(p2.num);
                    del.add(p2);
                }
            }
        }

        if (del.size() > 0) {
            curOrder.prolist.removeAll(del);
        }
    }

        public void addPro(OrderPro pro) {
            addPro(pro, true);
        }

        public void addPro(List<OrderPro> pro) {
            addPro(pro, true);
        }

        public void delPro(OrderPro pro) {
            // Removes only the first equal line. Returning right after the removal stops the
            // for-each from moving on over the changed list, which would throw
            // ConcurrentModificationException.
            for (OrderPro p : curOrder.prolist) {
                if (p.equals(pro)) {
                    curOrder.prolist.remove(p);
                    // Recounts only when the removed line carried a discount or a VIP price.
                    if(p.discounted() || p.useVipPrice()) {
                        curOrder.recountDiscountPrice();
                    }
                    return;
                }
            }
        }

        public void clear() {
            curOrder.clear();
        }

        public boolean isEmpty() {
            return getPros().isEmpty();
        }

    public float getDiscountsPrice(){
        return curOrder.getDiscountsPrice();
    }

    public float getUnpaidPrice(){
            return curOrder.getUnpaidPrice();
    }

        public Order getOrder() {
            return curOrder;
        }

        /**
         * Tests membership with OrderPro.equals, the same test the merge paths use.
         */
        public boolean contians(OrderPro pro) {
            return curOrder.prolist.contains(pro);
        }
    }

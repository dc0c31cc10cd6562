/*
 * Links VpnStep objects into a forward-only chain that runs VPN flow states in order. ChainBuilder
 * collects the steps, and build links them and indexes each node by its state. The chain keeps a
 * current node. execute runs that node, advance moves one node forward and runs it, and
 * selectState or jumpTo moves to the node for a state without running it.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.flow;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnFlow;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * vpn 流程的链式调用 构建者
 */
@SuppressWarnings(value = {"rawtypes"})
public class VpnStateChain<T extends Enum> implements VpnFlow {

    @Override
    public VpnFlow selectState(Enum state) {
        return jumpTo(state);
    }

    // Pairs a step with a fixed link to the node after it.
    private static class ChainNode implements VpnStep {
        private VpnStep step;

        private final ChainNode next;

        private ChainNode(VpnStep step, ChainNode next) {
            this.step = step;
            this.next = next;
        }

        @Override
        public void execute(Object... args) {
            this.step.execute();
        }

        @Override
        public Enum getState() {
            return this.step.getState();
        }
    }


    public static class ChainBuilder<T extends Enum> {

        private List<VpnStep<T>> steps = new ArrayList<>();

        public ChainBuilder addStep(VpnStep<T> step) {
            if (step != null) {
                steps.add(step);
            }
            return this;
        }

        @SuppressWarnings(value = {"all"})
        public VpnStateChain build() {
            ChainNode current = null;
            HashMap<T, ChainNode> nodes = new HashMap<>();

            for (int i = steps.size() - 1; i >= 0; i--) {
                current = new ChainNode(steps.get(i), current);
                nodes.put((T) current.getState(), current);
            }
            return new VpnStateChain(current, nodes);
        }
    }

    private ChainNode current;
    private HashMap<T, ChainNode> nodes;

    private VpnStateChain(ChainNode current, HashMap<T, ChainNode> nodes) {
        this.current = current;
        this.nodes = nodes;
    }

    public void execute(Object... args) {
        current.execute();
    }

    public T getState() {
        return (T) current.getState();
    }

    // At the last node nothing happens, and the step is not run again.
    public void advance(Object... args) {
        if (current.next != null) {
            current = current.next;
            current.execute();
        }
    }

    // An unknown state leaves current unchanged. Nothing is executed. For example,
    // selectState(s).advance() runs the step after s.
    public VpnStateChain jumpTo(Enum state) {
        if (nodes.get(state) != null) {
            current = nodes.get(state);
        }
        return this;
    }


}

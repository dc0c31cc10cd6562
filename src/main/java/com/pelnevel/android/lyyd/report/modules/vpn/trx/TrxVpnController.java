/*
 * Drives a VPN connection through one of three step chains: normal (init, login, get resource,
 * start service, connect success), proxy (close service, logout) and full (close, start, connect).
 * currentChain receives every advance, selectState and execute call, while activeChain is what
 * login resumes and what isVpnRunning checks; selectMode sets both. cancel runs the proxy chain to
 * tear the session down and leaves the normal chain selected at INIT. The start and connect
 * operation objects are shared by the normal and full chains.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnFlow;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.flow.AbstractVpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.flow.VpnStateChain;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.BaseOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.CloseServiceOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.ConnectSuccessOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.GetResourceOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.InitOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.LoginOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.LogoutOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.StartServiceOperation;

public class TrxVpnController extends AbstractVpnController {
    private VpnFlow<TRXVpnState> currentChain, normalChain, proxyChain;
    private VpnFlow<TRXVpnState> fullChain, activeChain;

    public TrxVpnController() {
        // 初始化组件
        CloseServiceOperation closeOp = new CloseServiceOperation();
        // startOp and connectOp are single instances added to both the normal and full chains, so
        // any state they hold is shared between them.
        StartServiceOperation startOp = new StartServiceOperation();
        ConnectSuccessOperation connectOp = new ConnectSuccessOperation();
        // 初始化链
        normalChain = new VpnStateChain.ChainBuilder<TRXVpnState>()
                .addStep(new InitOperation())
                .addStep(new LoginOperation())
                .addStep(new GetResourceOperation())
                .addStep(startOp)
                .addStep(connectOp)
                .build();

        // The proxy chain builds its own CloseServiceOperation rather than reusing closeOp.
        proxyChain = new VpnStateChain.ChainBuilder<TRXVpnState>()
                .addStep(new CloseServiceOperation())
                .addStep(new LogoutOperation())
                .build();

        fullChain = new VpnStateChain.ChainBuilder<TRXVpnState>()
                .addStep(closeOp)
                .addStep(startOp)
                .addStep(connectOp)
                .build();
        // 默认选择链
        activeChain = normalChain;
        currentChain = activeChain;
    }

    @Override
    public Enum getState() {
        return getCurrentState();
    }

    /**
     * 选择链条
     *
     * @param mode 1 常规链，2 代理链，3 完整链；活动链与当前链同时切换
     */
    public TrxVpnController selectMode(int mode) {
        // An unknown mode changes nothing.
        switch (mode) {
            case 1:
            case 2:
                if (mode == 1) {
                    activeChain = normalChain;
                } else if (mode == 2) {
                    activeChain = proxyChain;
                }
                currentChain = activeChain;
                break;
            case 3:
                activeChain = fullChain;
                currentChain = activeChain;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean isLoginRequired() {
        // Returns a fixed false, as isLoggedIn does; no credentials are checked here.
        return false;
    }

    @Override
    public boolean isVpnRunning() {
        // Checks activeChain, which is the running chain except after cancel, when it is the
        // normal chain set back for the next login.
        return activeChain != null && activeChain.getState() == TRXVpnState.CONNECT_SUCCESS;
    }

    @Override
    public void cancel() {
        // The proxy chain runs from its first step; the next login starts the normal chain anew.
        selectMode(2).selectState(TRXVpnState.CLOSE_SERVICE);
        execute();
        // currentChain still points at the proxy chain after this, so getState reports that
        // chain's state until the next login or selectMode.
        activeChain = normalChain.selectState(TRXVpnState.INIT);
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void login(String account, String password) {
        // Login only makes activeChain current and executes it, falling back to the normal chain
        // if none is set; account and password are not used.
        if (activeChain != null) {
            currentChain = activeChain;
        } else {
            activeChain = normalChain;
            currentChain = activeChain;
        }
        execute();
    }

    @Override
    public void onVpnResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is passed on, to a helper held statically on BaseOperation.
        BaseOperation.helper.toGrantStartVpnService(resultCode);
    }

    @Override
    public void advance(Object... params) {
        if (currentChain != null) {
            currentChain.advance();
        }
    }

    @Override
    public VpnFlow selectState(Enum state) {
        if (currentChain != null) {
            currentChain.selectState((TRXVpnState) state);
        }
        // Returns the controller rather than the chain, so calls like
        // selectMode(2).selectState(...) followed by execute keep going through it.
        return this;
    }

    @Override
    public void execute(Object... params) {
        if (currentChain != null) {
            currentChain.execute();
        }
    }

    public TRXVpnState getCurrentState() {
        // Reports currentChain, which can differ from activeChain after cancel.
        return (TRXVpnState) currentChain.getState();
    }
}

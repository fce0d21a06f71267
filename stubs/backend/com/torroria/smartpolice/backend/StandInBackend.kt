/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's own)
 * serving the paths of api/ApiService.kt and api/DrinkApiService.kt under /zhjy/mobile/app/, form-encoded POSTs
 * answered in the envelope {errorCode, errorInfo, data} (errorCode 0 on success). It keeps its state in memory,
 * seeded by reset() with the accounts, types, cameras and reports that README names; every answer is computed
 * from that state and the request.
 */
package com.torroria.smartpolice.backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class StandInBackend(port: Int = 0) {

    class Failure(val code: Long, message: String) : Exception(message)

    private class User(val loginName: String, val password: String, val userName: String, val deptName: String,
                       val leader: String?, var drinkAccount: String?)

    private class DrinkAccount(val oper: String, val password: String, val name: String, val orgName: String,
                               val roleName: String, val approver: String?, val contact: String, val phone: String)

    private class Drink(val id: Int, val bbr: String, val fields: Map<String, String>, val approver: String?,
                        val steps: MutableList<Map<String, String?>> = mutableListOf(),
                        var decided: Boolean = false, var approved: Boolean = false, var home: Boolean = false)

    private class Leave(val id: Int, val createBy: String, val begin: String, val end: String, val type: String,
                        val reason: String, val createTime: String, var dealStatus: Int = 0, var dealOper: String? = null,
                        var dealTime: String? = null, var remark: String? = null, var status: Int = 0, var gdTime: String? = null)

    private val gson = GsonBuilder().serializeNulls().create()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val users = mutableMapOf<String, User>()
    private val drinkAccounts = mutableMapOf<String, DrinkAccount>()
    private val tokens = mutableMapOf<String, String>()
    private val drinkTokens = mutableMapOf<String, String>()
    private val drinks = mutableListOf<Drink>()
    private val leaves = mutableListOf<Leave>()
    private var nextId = 1
    private var failing: String? = null

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}$BASE"

    init {
        reset()
        server.createContext(BASE) { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The next request to path fails as a broken server's would (10500); only a test asks for it. */
    @Synchronized
    fun failNext(path: String) {
        failing = path
    }

    /** Back to the seeded state: every login, report and request made so far is gone. */
    @Synchronized
    fun reset() {
        users.clear(); drinkAccounts.clear(); tokens.clear(); drinkTokens.clear(); drinks.clear(); leaves.clear()
        failing = null
        users["zhangsan"] = User("zhangsan", "123456", "张三", "刑侦大队", "lisi", "zs_yj")
        users["lisi"] = User("lisi", "123456", "李四", "刑侦大队", null, "ls_yj")
        users["wangwu"] = User("wangwu", "123456", "王五", "治安大队", "lisi", null)
        drinkAccounts["zs_yj"] = DrinkAccount("zs_yj", "111111", "张三", "刑侦大队", "民警", "ls_yj", "张母", "13800000001")
        drinkAccounts["ls_yj"] = DrinkAccount("ls_yj", "222222", "李四", "刑侦大队", "大队长", null, "李妻", "13800000002")
        drinkAccounts["ww_yj"] = DrinkAccount("ww_yj", "333333", "王五", "治安大队", "民警", "ls_yj", "王父", "13800000003")
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix(BASE)
        val form = formOf(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
        val token = exchange.requestHeaders.getFirst("token")
        if (path.startsWith("report/page/")) return reportPage(exchange, path.removePrefix("report/page/"), token)
        val envelope = try {
            if (path == failing) {
                failing = null
                throw IllegalStateException("服务器错误")
            }
            mapOf("errorCode" to 0, "errorInfo" to "", "data" to answer(path, form, token, exchange))
        } catch (e: Exception) {
            mapOf("errorCode" to ((e as? Failure)?.code ?: 10500), "errorInfo" to (e.message ?: "服务器错误"), "data" to null)
        }
        send(exchange, 200, "application/json", gson.toJson(envelope))
    }

    private fun answer(path: String, form: Map<String, String>, token: String?, exchange: HttpExchange): Any = when (path) {
        "checkLogin" -> login(form)
        "getYjbbLoginInfo" -> drinkLogin(user(token))
        "bindYjbb" -> bind(user(token), form)
        "yjbb/yjbbInfobb.do" -> drinkAccount(token).let { mapOf("concreteTypeList" to DRINK_TYPES.map { (code, name) -> mapOf("type_code" to code, "type_name" to name) }) }
        "yjbb/saveBbInfo.do" -> saveDrink(drinkAccount(token), form)
        "yjbb/yjbbMain.do" -> drinkList(drinkAccount(token), form)
        "yjbb/showBbInfo.do" -> drinkDetail(drinkAccount(token), form["bbId"])
        "yjbb/shBbInfo.do" -> drinkAccount(token).let { audit(it, drink(form["bbId"]), form["shResult"] == "1", form["shRemark"]) }
        "yjbb/plTg.do" -> drinkAccount(token).let { me -> ids(form["bbIds"]).forEach { audit(me, drink(it), true, "批量同意") }; saved(1) }
        "yjbb/dealGj.do" -> goHome(drinkAccount(token), drink(form["bbId"]))
        "qjbb/getQjType" -> user(token).let { LEAVE_TYPES.map { (type, name) -> mapOf("type" to type, "type_name" to name) } }
        "qjbb/saveQjbb" -> saveLeave(user(token), form)
        "qjbb/getLeaderDeal" -> user(token).let { me -> page(leaves.filter { users[it.createBy]?.leader == me.loginName && it.dealStatus.toString() == form["deal_status"] }, form) }
        "qjbb/forDeal" -> user(token).let { me -> page(leaves.filter { it.createBy == me.loginName && it.status < 2 }, form) }
        "qjbb/finishList" -> user(token).let { me -> page(leaves.filter { it.createBy == me.loginName && it.status >= 2 }, form) }
        "qjbb/qjbbDetail", "qjbb/getDealDetail" -> leaveJson(leave(user(token), form["qjbb_id"]))
        "qjbb/saveDeal" -> user(token).let { deal(it, leave(it, form["qjbb_id"]), form["deal_status"] == "1", form["remark"]) }
        "qjbb/batchSaveDeal" -> user(token).let { me -> ids(form["qjbbIds"]).forEach { deal(me, leave(me, it), true, "批量同意") }; saved(1) }
        "qjbb/saveGd" -> user(token).let { backOnDuty(it, leave(it, form["qjbb_id"])) }
        "report/reportList" -> user(token).let { REPORTS.indices.map { i -> mapOf("title" to REPORTS[i], "url" to "http://127.0.0.1:${exchange.localAddress.port}${BASE}report/page/$i") } }
        "haikang/cameras" -> user(token).let { cameras(form) }
        "haikang/previewURLs" -> user(token).let { preview(form["cameraIndexCode"]) }
        else -> throw Failure(10404, "接口不存在")
    }

    // ---- accounts

    private fun login(form: Map<String, String>): Any {
        val user = users[form["loginName"]]
        if (user == null || user.password != form["password"]) throw Failure(10001, "账号或密码错误")
        val token = UUID.randomUUID().toString()
        tokens[token] = user.loginName
        return mapOf("avatar" to null, "deptId" to user.deptName.hashCode().toString(), "deptName" to user.deptName,
                "loginName" to user.loginName, "phonenumber" to null, "sex" to null, "token" to token, "userName" to user.userName)
    }

    private fun user(token: String?): User = tokens[token]?.let { users[it] } ?: throw Failure(11004, "登录已失效，请重新登录")

    private fun drinkAccount(token: String?): DrinkAccount = drinkTokens[token]?.let { drinkAccounts[it] } ?: throw Failure(11004, "登录已失效，请重新登录")

    private fun drinkLogin(user: User): Any {
        val account = drinkAccounts[user.drinkAccount ?: throw Failure(12002, "未绑定饮酒报备账号")] ?: throw Failure(12003, "饮酒报备账号不存在")
        val token = UUID.randomUUID().toString()
        drinkTokens[token] = account.oper
        return mapOf("isChangePwd" to "0", "jjLxrName" to account.contact, "jjLxrPhone" to account.phone, "loginRes" to "1",
                "name" to account.name, "operatorId" to account.oper, "orgId" to account.orgName.hashCode().toString(),
                "orgName" to account.orgName, "roleLev" to if (account.approver == null) "1" else "2", "roleNames" to account.roleName,
                "token" to token, "txPic" to null)
    }

    private fun bind(user: User, form: Map<String, String>): Any {
        val account = drinkAccounts[form["yjbbOper"]]
        if (account == null || account.password != form["yjbbPwd"]) throw Failure(12005, "饮酒报备账号或密码错误")
        if (users.values.any { it.drinkAccount == account.oper && it != user }) throw Failure(12006, "该账号已被绑定")
        user.drinkAccount = account.oper
        return drinkLogin(user)
    }

    // ---- drink reports

    private fun saveDrink(me: DrinkAccount, form: Map<String, String>): Any {
        val required = listOf("startDate", "concreteType", "address", "jjlxrName", "jjLxrPhone", "cpNum")
        if (required.any { form[it].isNullOrBlank() }) return saved(0)
        drinks += Drink(nextId++, me.oper, form, me.approver)
        return saved(1)
    }

    private fun drinkList(me: DrinkAccount, form: Map<String, String>): Any {
        val ended = { d: Drink -> d.home || (d.decided && !d.approved) }
        val rows = when (form["tabType"]) {
            "audit" -> drinks.filter { it.approver == me.oper && !it.decided }
            "carry" -> drinks.filter { it.bbr == me.oper && !ended(it) }
            "ended" -> drinks.filter { (it.bbr == me.oper || it.approver == me.oper) && ended(it) }
            else -> throw Failure(10002, "未知的列表")
        }
        val pageNum = form["pageNum"]?.toIntOrNull() ?: 0
        return mapOf("bbInfoList" to rows.sortedByDescending { it.id }.drop(pageNum * DRINK_PAGE).take(DRINK_PAGE).map { drinkJson(it) + ("bb_state_name" to state(it)) + ("tab_type_name" to form["tabType"]) })
    }

    private fun state(d: Drink) = when {
        d.home -> "已归家"
        !d.decided -> "待审批"
        d.approved -> "审批通过"
        else -> "已驳回"
    }

    private fun drinkJson(d: Drink): Map<String, String?> = mapOf(
            "id" to d.id.toString(), "bbr" to d.bbr, "bbr_name" to drinkAccounts[d.bbr]?.name, "type" to d.fields["type"],
            "start_date" to d.fields["startDate"], "end_date" to d.fields["endDate"], "bb_days" to d.fields["bbDays"],
            "address" to d.fields["address"], "concrete_type" to d.fields["concreteType"],
            "concrete_type_name" to DRINK_TYPES[d.fields["concreteType"]], "cp_num" to d.fields["cpNum"],
            "jj_lxr_name" to d.fields["jjlxrName"], "jj_lxr_phone" to d.fields["jjLxrPhone"], "info_remark" to d.fields["remark"],
            "end_flag" to if (d.approved) "1" else "0", "sh_end_flag" to if (d.decided) "1" else "0", "xj_flag" to if (d.home) "1" else "0")

    private fun drink(id: String?): Drink = drinks.firstOrNull { it.id.toString() == id } ?: throw Failure(10003, "报备不存在")

    private fun drinkDetail(me: DrinkAccount, id: String?): Any {
        val d = drink(id)
        if (d.bbr != me.oper && d.approver != me.oper) throw Failure(10004, "无权查看该报备")
        val bbr = drinkAccounts.getValue(d.bbr)
        return mapOf("bbrInfo" to mapOf("NAME" to bbr.name, "OPERATOR_ID" to bbr.oper, "ORG_NAME" to bbr.orgName, "ROLE_ID" to null,
                "ROLE_NAME" to bbr.roleName, "lcNum" to STEPS.toString(), "tx_url" to null),
                "baseInfo" to drinkJson(d) + ("rec_date" to d.fields["startDate"]), "shlcList" to d.steps, "lcNum_2" to STEPS)
    }

    private fun audit(me: DrinkAccount, d: Drink, approve: Boolean, remark: String?): Any {
        if (d.approver != me.oper) throw Failure(10004, "无权审批该报备")
        if (d.decided) throw Failure(10005, "该报备已审批")
        val last = !approve || d.steps.size + 1 == STEPS
        d.steps += mapOf("id" to "${d.id}-${d.steps.size + 1}", "bb_id" to d.id.toString(), "sh_lc_name" to "领导审批",
                "sh_result" to if (approve) "1" else "0", "sh_remark" to remark, "shr" to me.oper, "shr_name" to me.name,
                "shr_orgid" to me.orgName, "sh_date" to now(), "end_flag" to if (approve && last) "1" else "0")
        d.decided = last
        d.approved = approve && last
        return saved(1)
    }

    private fun goHome(me: DrinkAccount, d: Drink): Any {
        if (d.bbr != me.oper) throw Failure(10004, "只能结束自己的报备")
        if (!d.approved || d.home) throw Failure(10006, "该报备不能归家")
        d.home = true
        return saved(1)
    }

    // ---- leave requests

    private fun saveLeave(me: User, form: Map<String, String>): Any {
        val begin = form["begin_time"].orEmpty()
        val end = form["end_time"].orEmpty()
        if (begin.isBlank() || end.isBlank() || form["type"].isNullOrBlank() || form["reason"].isNullOrBlank()) throw Failure(10007, "请填写完整")
        if (end <= begin) throw Failure(10008, "结束时间必须晚于开始时间")
        if (me.leader == null) throw Failure(10009, "没有审批领导")
        leaves += Leave(nextId++, me.loginName, begin, end, form.getValue("type"), form.getValue("reason"), now())
        return saved(1)
    }

    private fun leave(me: User, id: String?): Leave {
        val leave = leaves.firstOrNull { it.id.toString() == id } ?: throw Failure(10003, "请假不存在")
        if (leave.createBy != me.loginName && users[leave.createBy]?.leader != me.loginName) throw Failure(10004, "无权查看该请假")
        return leave
    }

    private fun deal(me: User, leave: Leave, approve: Boolean, remark: String?): Any {
        if (users[leave.createBy]?.leader != me.loginName) throw Failure(10004, "无权审批该请假")
        if (leave.dealStatus != 0) throw Failure(10005, "该请假已审批")
        leave.dealStatus = if (approve) 1 else 2
        leave.status = if (approve) 1 else 3
        leave.dealOper = me.loginName
        leave.dealTime = now()
        leave.remark = remark
        return saved(1)
    }

    private fun backOnDuty(me: User, leave: Leave): Any {
        if (leave.createBy != me.loginName) throw Failure(10004, "只能结束自己的请假")
        if (leave.status != 1) throw Failure(10006, "该请假不能归队")
        leave.status = 2
        leave.gdTime = now()
        return saved(1)
    }

    private fun page(rows: List<Leave>, form: Map<String, String>): Any {
        val size = form["pageSize"]?.toIntOrNull() ?: 20
        val num = form["pageNum"]?.toIntOrNull() ?: 0
        return rows.sortedByDescending { it.id }.drop(num * size).take(size).map { leaveJson(it) }
    }

    private fun leaveJson(l: Leave): Map<String, Any?> = mapOf(
            "qjbb_id" to l.id, "create_by" to l.createBy, "create_name" to users[l.createBy]?.userName, "create_time" to l.createTime,
            "begin_time" to l.begin, "end_time" to l.end, "type_name" to LEAVE_TYPES[l.type], "reason" to l.reason,
            "deal_status" to l.dealStatus, "deal_status_name" to listOf("待审批", "已同意", "已驳回")[l.dealStatus],
            "deal_oper_id" to l.dealOper, "deal_oper_name" to l.dealOper?.let { users[it]?.userName }, "deal_time" to l.dealTime,
            "remark" to l.remark, "status" to l.status, "status_name" to listOf("待审批", "请假中", "已归队", "已驳回")[l.status], "gd_time" to l.gdTime)

    // ---- cameras and reports

    private fun cameras(form: Map<String, String>): Any {
        val pageNo = form["pageNo"]?.toIntOrNull() ?: 1
        val pageSize = form["pageSize"]?.toIntOrNull() ?: 20
        if (pageNo < 1 || pageSize < 1) throw Failure(10010, "分页参数错误")
        val all = (1..CAMERAS).map { camera(it) }.filter { form["treeCode"] == "0" || it["unitIndexCode"] == form["treeCode"] }
        return mapOf("code" to "0", "msg" to "success", "data" to mapOf("pageNo" to pageNo, "pageSize" to pageSize, "total" to all.size,
                "list" to all.drop((pageNo - 1) * pageSize).take(pageSize)))
    }

    private fun camera(i: Int) = mapOf("cameraIndexCode" to "cam%03d".format(i), "cameraName" to "监控点$i",
            "status" to if (i % 5 == 0) "0" else "1", "statusName" to if (i % 5 == 0) "离线" else "在线",
            "unitIndexCode" to "unit${(i - 1) / 20 + 1}", "viewshed" to null)

    private fun preview(code: String?): Any {
        if ((1..CAMERAS).none { camera(it)["cameraIndexCode"] == code }) throw Failure(10011, "监控点不存在")
        return mapOf("code" to "0", "msg" to "success", "data" to mapOf("url" to "rtsp://127.0.0.1:554/openUrl/$code"))
    }

    private fun reportPage(exchange: HttpExchange, id: String, token: String?) {
        val title = REPORTS.getOrNull(id.toIntOrNull() ?: -1)
        when {
            tokens[token] == null -> send(exchange, 401, "text/plain; charset=utf-8", "请重新登录")
            title == null -> send(exchange, 404, "text/plain; charset=utf-8", "报表不存在")
            else -> send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>$title</h1><p>报备 ${drinks.size} 条，请假 ${leaves.size} 条</p></body></html>")
        }
    }

    // ---- plumbing

    private fun saved(result: Int) = mapOf("saveResult" to result)

    private fun ids(list: String?) = list.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun formOf(body: String) = body.split("&").filter { it.contains("=") }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val BASE = "/zhjy/mobile/app/"
        const val DRINK_PAGE = 10
        const val STEPS = 1
        const val CAMERAS = 60
        val DRINK_TYPES = mapOf("1" to "工作接待", "2" to "亲友聚会", "3" to "其他")
        val LEAVE_TYPES = mapOf("1" to "事假", "2" to "病假", "3" to "年休假")
        val REPORTS = listOf("饮酒报备统计", "请假统计")
    }
}

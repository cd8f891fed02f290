#!/usr/bin/env python3
"""Stand-in for the app's three outside servers, on a loopback port, answering from a JSON data file:
Poster (GET /menu.getProducts and /clients.getPromotions with the account's token), the Firebase Realtime
Database REST API (GET /<path>.json answers that node) and LiqPay (POST /api/3/checkout redirects a signed
request to a payment page of its own, POST /api/request answers a signed status request with the order's
status; nothing is ever paid).
Usage: server.py DATA_FILE [PORT]"""
import base64, hashlib, json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

data = json.load(open(sys.argv[1]))
orders = {}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body, content_type="application/json", location=None):
        raw = (body if isinstance(body, str) else json.dumps(body)).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(raw)))
        if location:
            self.send_header("Location", location)
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        url = urlparse(self.path)
        poster = data["poster"]
        if url.path[1:] in poster:
            if parse_qs(url.query).get("token") != [poster["token"]]:
                return self.answer(403, {"error": "wrong token"})
            return self.answer(200, {"response": poster[url.path[1:]]})
        if url.path.endswith(".json"):
            node = data["firebase"]
            for key in filter(None, url.path[:-5].split("/")):
                if isinstance(node, list):
                    node = {str(index): child for index, child in enumerate(node)}
                node = node.get(key) if isinstance(node, dict) else None
            return self.answer(200, node)
        if url.path.startswith("/pay/"):
            return self.answer(200, "<h1>Order %s: %s</h1>" % (url.path[5:], orders.get(url.path[5:])), "text/html")
        self.answer(404, {"error": "not found"})

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode())
        signed = form["data"][0]
        params = json.loads(base64.b64decode(signed))
        key = data["liqpay"].get(params.get("public_key"), "")
        signature = base64.b64encode(hashlib.sha1((key + signed + key).encode()).digest()).decode()
        if not key or form["signature"] != [signature]:
            return self.answer(200, {"status": "error", "err_code": "invalid_signature"})
        order = params["order_id"]
        if self.path == "/api/3/checkout":
            orders[order] = "processing"
            return self.answer(302, "", location="/pay/" + order)
        status = orders.get(order, "error") if params.get("action") == "status" else "failure"
        self.answer(200, {"status": status, "order_id": order})


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 8089), Handler).serve_forever()
